/*
 * Robolectric tests of the SMS link preview. The SDK is pointed at a local HTTP server that names
 * each URL by its host and counts requests. Callback answers are recorded as the status followed,
 * when a JSON object comes with it, by its title. The tests then check that a fetched preview is
 * cached, so the server is asked once, and that a failed lookup is retried.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import cn.com.xy.sms.util.ParseManager;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UrlPreviewManagerTest {
    /**
     * Each test creates this in serve(), and stop() shuts it down after the test.
     */
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * A link of an SMS is identified by the SDK's server (here on 127.0.0.1: it answers each URL with
     * its host as title); the answer is cached, so the next query of the link is answered from the
     * SDK's database without the server.
     */
    @Test
    public void previewFetchedThenCached() throws Exception {
        // The first query answers -2 at once and then 1 with the fetched title.
        AtomicInteger requests = serve(false);
        String url = "https://shop.example/item/7";
        List<String> answers = new ArrayList<>();
        SdkCallBack callBack = recorder(answers);
        UrlPreviewManager.queryUrlPreview("95555", "set-1", url, null, callBack, false);
        waitFor(answers, 2);
        assertEquals("-2", answers.get(0));
        assertEquals("1 shop.example", answers.get(1));
        // Polls up to 250 times at 20 ms, about five seconds, until the preview has been written
        // to the cache.
        for (int i = 0; i < 250 && UrlPreviewManager.getCachedUrlData("95555", url) == null; i++) {
            Thread.sleep(20);
        }

        UrlPreviewManager.queryUrlPreview("95555", "set-1", url, null, callBack, false);
        // Served from the cache, the answer comes back with status 0 before the call returns, so
        // no wait is needed.
        assertEquals("0 shop.example", answers.get(2));

        // A different second argument for the same link still gets status 1 with the title. The
        // request count of 1 shows that the server was not asked again.
        UrlPreviewManager.queryUrlPreview("95555", "set-2", url, null, callBack, false);
        waitFor(answers, 5);
        assertEquals("1 shop.example", answers.get(4));
        assertEquals(1, requests.get());
    }

    /** A lookup that the server fails is not left queued: a later query of the link asks again. */
    @Test
    public void failedLookupIsAskedAgain() throws Exception {
        AtomicInteger requests = serve(true);
        String url = "https://bank.example/notice/3";
        List<String> answers = new ArrayList<>();
        SdkCallBack callBack = recorder(answers);
        UrlPreviewManager.queryUrlPreview("95588", "set-3", url, null, callBack, false);
        // while the failed lookup is still queued the link is answered -1; then it is asked again
        for (int i = 0; i < 250 && requests.get() < 2; i++) {
            Thread.sleep(20);
            UrlPreviewManager.queryUrlPreview("95588", "set-3", url, null, callBack, false);
        }
        // Exactly two requests: the first, which failed with 503, and one retry.
        assertEquals(2, requests.get());
        for (int i = 0; i < 250 && !answered(answers, "1 bank.example"); i++) {
            Thread.sleep(20);
        }
        assertTrue(answers.toString(), answered(answers, "1 bank.example"));
    }

    /**
     * Starts the SDK's server on 127.0.0.1: it answers each URL with its host as title, the first
     * request with 503 when asked to.
     */
    private AtomicInteger serve(boolean failFirst) throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back when the SDK's server URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/urlIdent2", exchange -> {
            byte[] body;
            try {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONArray urls = new JSONObject(request).getJSONArray("urls");
                JSONArray data = new JSONArray();
                for (int i = 0; i < urls.length(); i++) {
                    String url = urls.getString(i);
                    data.put(new JSONObject().put("url", url).put("title", new URL(url).getHost()));
                }
                body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // incrementAndGet runs on every request because it is the left operand, so the count
            // stays right even when failFirst is false. The body is sent with the 503 too.
            exchange.sendResponseHeaders(requests.incrementAndGet() == 1 && failFirst ? 503 : 200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        HashMap<String, String> config = new HashMap<>();
        config.put("SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort());
        // The SDK is initialised again for each test with this server URL.
        ParseManager.initSdk(RuntimeEnvironment.getApplication(), "channel", "", true, false, config);
        return requests;
    }

    private static SdkCallBack recorder(List<String> answers) {
        // Callbacks may arrive from SDK threads, so the list is only touched while holding its
        // lock.
        return args -> {
            synchronized (answers) {
                answers.add(args[0] + (args[1] instanceof JSONObject ? " " + ((JSONObject) args[1]).optString("title")
                        : ""));
            }
        };
    }

    private static boolean answered(List<String> answers, String answer) {
        synchronized (answers) {
            return answers.contains(answer);
        }
    }

    /**
     * Returns silently after about five seconds; a missing answer then surfaces as a failing get
     * on the list.
     */
    private static void waitFor(List<String> answers, int count) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            synchronized (answers) {
                if (answers.size() >= count) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }
}
