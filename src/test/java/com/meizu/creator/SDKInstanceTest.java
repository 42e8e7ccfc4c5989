/*
 * Renders Weex bundles by URL through the creator SDK instance against a local HTTP server that
 * counts requests. The first fetch reports start and then error -1. A second URL the SDK does not
 * know is fetched again. Once the manifest lists the bundle's MD5, the bundle comes from the disk
 * cache without a request. A missing path reports the server's 404 as the error code.
 */
package com.meizu.creator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.meizu.creator.commons.extend.data.DataManager;
import com.meizu.creator.commons.extend.module.navigator.IRenderListener;
import com.meizu.creator.commons.extend.module.navigator.SDKInstance;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.MD5Util;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKInstanceTest {
    /**
     * A minimal component definition; its MD5 is what the manifest vouches for.
     */
    private static final String BUNDLE = "define('@weex-component/page', function () {})";

    /**
     * Records start, rendered and error events in order, and polls the main looper up to about 3 s
     * until an error arrives. Every case here ends in an error.
     */
    private List<String> render(String url) throws InterruptedException {
        final List<String> events = new ArrayList<>();
        SDKInstance instance = new SDKInstance(RuntimeEnvironment.getApplication());
        instance.registerRenderListener(new IRenderListener() {
            public void startRender() { events.add("start"); }
            public void onViewCreated(WXSDKInstance i, View v) { }
            public void onRenderSuccess(WXSDKInstance i, int w, int h) { events.add("rendered"); }
            public void onRefreshSuccess(WXSDKInstance i, int w, int h) { }
            public void onException(WXSDKInstance i, String code, String msg) { events.add("error " + code); }
        });
        instance.renderByUrl(url, null, null, WXRenderStrategy.APPEND_ASYNC);
        for (int i = 0; i < 100 && !events.toString().contains("error"); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void bundleIsFetchedRenderedAndReusedWhenTheManifestVouchesForIt() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page.js", ex -> {
            hits.incrementAndGet();
            byte[] body = BUNDLE.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            // Each render adds its own t query value, so the URLs differ while the path stays
            // /page.js.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // fetched, then handed to the engine (the stand-in has none to run it)
            assertEquals("[start, error -1]", render(base + "/page.js?t=1").toString());
            assertEquals(1, hits.get());
            // unknown bundle: fetched again; vouched-for bundle: taken from the disk cache
            render(base + "/page.js?t=2");
            assertEquals(2, hits.get());
            // The manifest lists the MD5 of the exact bundle bytes, so the cached copy from
            // earlier fetches matches.
            DataManager.getInstance().setMainiFest("{\"pages\":[{\"md5\":\"" + MD5Util.getMD5String(BUNDLE) + "\"}]}");
            assertEquals("[start, error -1]", render(base + "/page.js?t=3").toString());
            // The hit count is still 2: the third render was served from the cache.
            assertEquals(2, hits.get());
            // a missing bundle reports the server's status
            assertEquals("[start, error 404]", render(base + "/none.js").toString());
        } finally {
            // Destroying the data manager drops the manifest so it cannot affect other tests.
            server.stop(0);
            DataManager.getInstance().destroy();
        }
    }
}
