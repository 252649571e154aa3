/*
 * Starts the app through launch() against a local HTTP config server and checks what the launcher
 * stores in AdConfig and AdActivity. Each test points RxHttp's base URL at one of two servers:
 * ConfigServer, serving files from stubs/configserver, or the one-route server from serve(), which
 * records each request's path and body and answers with a fixed status and body. The rule tests
 * first set a manufacturer or stored ids, then compare vacation, the ad delay and the ad flags
 * with the fields the server sent.
 */
package bian.sheng.san.activty;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bian.sheng.san.AppTestCase;
import bian.sheng.san.MainActivity;
import bian.sheng.san.ad.AdActivity;
import bian.sheng.san.ad.AdConfig;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivityTest extends AppTestCase {

    private HttpServer server;
    /**
     * Copy-on-write because the server's handler thread appends to the list while the test thread
     * reads it.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        // The server stays null if a test fails before starting one; stop(0) returns without
        // waiting for open exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    /** A config server that notes each request and answers with this status and body. */
    private void serve(int status, String body) throws IOException {
        // Port 0 picks a free port, which pointAt reads back through getAddress(), so tests never
        // clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each entry is the path, a space and the body text, for example
            // "/api/queryConfigByKey key=77".
            requests.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        pointAt(server);
    }

    private static void pointAt(HttpServer server) {
        RxHttp.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Builds a code-200 reply whose obj carries a fixed appName and fixed per-maker fields;
     * adMode, adDelay, zol and status are sent as strings, which lets a test send a non-number
     * such as "abc".
     */
    private static String config(int closeAd, int vacation, String adMode, String adDelay, String zol, String status) {
        return "{\"code\":200,\"closeAd\":" + closeAd + ",\"vacation\":" + vacation + ",\"obj\":{\"appName\":\"77\","
                + "\"huawei\":\"s1\",\"vivo\":\"1.7\",\"xiaomi\":\"d1\",\"oppo\":\"b1\",\"three\":\"f1\",\"adMode\":\""
                + adMode + "\",\"adDelay\":\"" + adDelay + "\",\"zol\":\"" + zol + "\",\"status\":\"" + status + "\"}}";
    }

    @Test
    public void configFromServerIsStoredAndMainScreenOpens() throws IOException {
        server = ConfigServer.start(0, new File("stubs/configserver"));
        pointAt(server);

        MainActivity main = launch();

        assertEquals("5263001", AdConfig.getAdAppId());
        assertEquals("887654321", AdConfig.getSplashCodeId());
        assertEquals("956000001", AdConfig.getVideoCodeId());
        assertEquals("956000002", AdConfig.getDialogCodeId());
        assertEquals("956000003", AdConfig.getBannerCodeId());
        assertEquals("956000004", AdConfig.getFeedCodeId());
        assertFalse(AdConfig.adDisable);
        assertTrue(AdConfig.isShowSplashAd);
        assertTrue(TTAdSdk.isInitSuccess());
        String shown = shownTexts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("首页\n语音转文字\n我的"));
    }

    @Test
    public void failingServerIsTriedThreeTimesThenAdsAreOff() throws IOException {
        serve(500, "");

        launch();

        // With status 500, three requests are expected before the launcher gives up and turns ads
        // off.
        assertEquals(3, requests.size());
        assertEquals("/api/queryConfigByKey key=bian.sheng.san", requests.get(0));
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void firstConfigRules() throws IOException {
        ShadowBuild.setManufacturer("HUAWEI");
        serve(200, config(1, 1, "3", "5", "x", "1"));

        launch();

        // With manufacturer HUAWEI and a server vacation of 1, the stored vacation is expected to
        // be 3.
        assertEquals(3, AdConfig.vacation);
        // An adDelay of "5" is read as minutes: 5 * 60 * 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000, AdActivity.AdDelay);
        assertTrue(AdConfig.adDisable);
        assertFalse(AdConfig.isShowSplashAd);
    }

    @Test
    public void storedAppIdRules() throws IOException {
        AdConfig.setAdAppId("77");
        AdConfig.setSplashCodeId("s1");
        serve(200, config(0, 4, "9", "abc", "", "0"));

        launch();

        // With a stored app id of 77, the request key is that id instead of the package name used
        // on a first launch.
        assertEquals("/api/queryConfigByKey key=77", requests.get(0));
        assertEquals(4, AdConfig.vacation);
        // An adDelay of "abc" is not a number, and the delay falls back to one minute, 60000 ms.
        assertEquals(60 * 1000, AdActivity.AdDelay);
        assertTrue(AdConfig.isShowSplashAd);
        // status 0 with version 1.7 under this build's channel turns ads off
        assertTrue(AdConfig.adDisable);
    }
}
