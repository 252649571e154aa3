/* Stand-in for the app's config server: config, policies and an OSS bucket on a JDK HttpServer. */
package configserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigServer {

    /** Starts the server on 127.0.0.1:port (0 = any free port) answering from dataDir. */
    public static HttpServer start(int port, File dataDir) throws IOException {
        // Uploaded objects stay only in this map and are gone when the process ends, unlike an OSS
        // bucket, which stores them durably.
        Map<String, byte[]> bucket = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, dataDir.toPath(), bucket));
        server.start();
        return server;
    }

    /** Arguments: [port] [dataDir]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/configserver");
        start(port, dataDir);
        System.out.println("Serving " + dataDir + " at http://127.0.0.1:" + port + "/");
    }

    private static void handle(HttpExchange exchange, Path dataDir, Map<String, byte[]> bucket)
            throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        byte[] answer = null; // 404 when none
        if (request.equals("POST /api/queryConfigByKey")) {
            String key = readForm(exchange).get("key");
            answer = key == null || key.isEmpty()
                    ? "{\"code\":0,\"msg\":\"key is required\"}".getBytes(UTF_8)
                    : readFile(dataDir.resolve("config.json"));
        } else if (request.equals("POST /api/queryPolicy")) {
            String type = readForm(exchange).get("type");
            if (type != null && type.matches("\\w+")) {
                answer = readFile(dataDir.resolve("policy_" + type + ".json"));
            }
        } else if (request.startsWith("PUT /oss/")) {
            byte[] upload = exchange.getRequestBody().readAllBytes();
            bucket.put(request.substring("PUT /oss/".length()), upload);
            answer = "OK".getBytes(UTF_8);
        } else if (request.startsWith("GET /oss/")) {
            answer = bucket.get(request.substring("GET /oss/".length()));
        }
        if (request.contains(" /api/")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        byte[] body = answer != null ? answer : "Not Found".getBytes(UTF_8);
        exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], UTF_8),
                    URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", UTF_8));
        }
        return form;
    }

    private static byte[] readFile(Path file) throws IOException {
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }
}
