package cn.com.xy.sms.sdk.service.urlpreview;

import static org.junit.Assert.assertEquals;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
        AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/urlIdent2", exchange -> {
            requests.incrementAndGet();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                buf.write(b);
            }
            JSONArray data = new JSONArray();
            byte[] body;
            try {
                JSONArray urls = new JSONObject(buf.toString("UTF-8")).getJSONArray("urls");
                for (int i = 0; i < urls.length(); i++) {
                    String url = urls.getString(i);
                    data.put(new JSONObject().put("url", url).put("title", new URL(url).getHost()));
                }
                body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        HashMap<String, String> config = new HashMap<>();
        config.put("SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort());
        ParseManager.initSdk(RuntimeEnvironment.getApplication(), "channel", "", true, false, config);

        String url = "https://shop.example/item/7";
        List<String> answers = new ArrayList<>();
        SdkCallBack callBack = args -> {
            synchronized (answers) {
                answers.add(args[0] + (args[1] instanceof JSONObject ? " " + ((JSONObject) args[1]).optString("title") : ""));
            }
        };
        UrlPreviewManager.queryUrlPreview("95555", "set-1", url, null, callBack, false);
        waitFor(answers, 2);
        assertEquals("-2", answers.get(0));
        assertEquals("1 shop.example", answers.get(1));
        for (int i = 0; i < 250 && UrlPreviewManager.getCachedUrlData("95555", url) == null; i++) {
            Thread.sleep(20);
        }

        UrlPreviewManager.queryUrlPreview("95555", "set-1", url, null, callBack, false);
        assertEquals("0 shop.example", answers.get(2));

        UrlPreviewManager.queryUrlPreview("95555", "set-2", url, null, callBack, false);
        waitFor(answers, 5);
        assertEquals("1 shop.example", answers.get(4));
        assertEquals(1, requests.get());
    }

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
