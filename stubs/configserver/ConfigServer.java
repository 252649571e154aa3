/* Stand-in for the app's config server (the real one is not reachable here): a small JDK-only
 * HTTP server answering the config and policy queries from files in a data folder, plus a
 * PUT/GET file store standing in for the OSS bucket. */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** Serves {@code config.json}, {@code policy_<type>.json} and an in-folder file bucket. */
public final class ConfigServer {

    private static final String JSON = "application/json; charset=utf-8";

    private ConfigServer() {
    }

    /**
     * Starts the server on 127.0.0.1:{@code port} (0 = any free port) answering from the files
     * in {@code dataDir}; returns the started server.
     */
    public static HttpServer start(int port, File dataDir) throws IOException {
        Path bucket = Files.createTempDirectory("configserver-oss");
        bucket.toFile().deleteOnExit();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange, dataDir.toPath(), bucket);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        });
        server.start();
        return server;
    }

    /** Runs the server: {@code [port] [dataDir]}, defaults 18080 and stubs/configserver. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/configserver");
        HttpServer server = start(port, dataDir);
        InetSocketAddress address = server.getAddress();
        System.out.println("Config server serving " + dataDir.getAbsolutePath() + " at http://"
                + address.getHostString() + ":" + address.getPort() + "/");
    }

    private static void handle(HttpExchange exchange, Path dataDir, Path bucket)
            throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(method) && "/api/queryConfigByKey".equals(path)) {
            Map<String, String> form = readForm(exchange);
            String key = form.get("key");
            if (key == null || key.isEmpty()) {
                send(exchange, 200, JSON, "{\"code\":0,\"msg\":\"key is required\"}"
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                sendFile(exchange, dataDir.resolve("config.json"), JSON);
            }
        } else if ("POST".equals(method) && "/api/queryPolicy".equals(path)) {
            String type = readForm(exchange).get("type");
            if (type == null || !type.matches("[A-Za-z0-9_-]+")) {
                sendNotFound(exchange);
            } else {
                sendFile(exchange, dataDir.resolve("policy_" + type + ".json"), JSON);
            }
        } else if (path.startsWith("/oss/") && path.length() > "/oss/".length()) {
            String name = path.substring("/oss/".length());
            if (name.contains("/") || name.contains("\\") || name.equals("..")
                    || name.equals(".")) {
                sendNotFound(exchange);
            } else if ("PUT".equals(method)) {
                try (InputStream in = exchange.getRequestBody()) {
                    Files.write(bucket.resolve(name), in.readAllBytes());
                }
                bucket.resolve(name).toFile().deleteOnExit();
                send(exchange, 200, "text/plain; charset=utf-8",
                        "OK".getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                sendFile(exchange, bucket.resolve(name), "application/octet-stream");
            } else {
                sendNotFound(exchange);
            }
        } else {
            sendNotFound(exchange);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void sendFile(HttpExchange exchange, Path file, String type)
            throws IOException {
        if (!Files.isRegularFile(file)) {
            sendNotFound(exchange);
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void sendNotFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8",
                "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
