/*
 * Tests AsyncRequestBase against a local HTTP server bound to a free port. A small subclass posts
 * one form parameter to a chosen URL. The watcher callbacks record each outcome as a string, and
 * the test compares those strings with what each server path should produce. The server is created
 * before each test and stopped after it, so every test gets a new port in base.
 */
package sdk.meizu.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.meizu.account.server.AccountRequestManager;
import sdk.meizu.net.component.IRequestManager;
import sdk.meizu.net.component.PostParameter;
import sdk.meizu.net.oauthbasic.ServerException;
import sdk.meizu.net.response.ResponseBase;

@RunWith(RobolectricTestRunner.class)
public class AsyncRequestBaseTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default;
        // the real port is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo answers the posted form back as the value; /busy is a failing gateway.
        server.createContext("/echo", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                // The whole request body is read before answering, so the form "phone=123" arrives
                // intact.
                in.transferTo(body);
            }
            byte[] out;
            try {
                // The reply carries code 200, an empty message and the URL-decoded form as value,
                // so the value read back through ResponseBase.getValue is exactly "phone=123".
                out = new JSONObject().put("code", 200).put("message", "")
                        .put("value", URLDecoder.decode(body.toString("UTF-8"), "UTF-8")).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // org.json throws the checked JSONException, which the handler lambda may not
                // throw (it may only throw IOException), so it is wrapped.
                throw new RuntimeException(e);
            }
            // The body length is known in advance, so the reply is sent with a fixed
            // Content-Length.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/busy", ex -> {
            // A length of -1 sends the 502 status with no body at all.
            ex.sendResponseHeaders(502, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Every request posts the single field phone=123, so the echoed value is predictable.
     */
    static class Request extends AsyncRequestBase {
        Request(Context context, RequestWatcher watcher) {
            super(context, "test", watcher);
            addPostParameter(new PostParameter("phone", "123"));
        }

        @Override
        protected IRequestManager getRequestManager(Context context) {
            return new AccountRequestManager(context, null);
        }

        @Override
        public ResponseBase parseResponse(String json) throws ServerException {
            return new ResponseBase(json);
        }

        /**
         * Lets the test start the request at any URL through doNormalRequest.
         */
        void go(String url) {
            doNormalRequest(url);
        }
    }

    /**
     * Starts one request and waits for its first callback, about 5 s at most (100 rounds of 50
     * ms); an empty list means no callback came.
     */
    private List<String> run(String url) throws Exception {
        List<String> out = new ArrayList<>();
        new Request(RuntimeEnvironment.getApplication(), new AsyncRequestBase.RequestWatcher() {
            public void OnRequestError(AsyncRequestBase r, int error, String msg) { out.add(error + " " + msg); }
            public void OnRequestCancelled(AsyncRequestBase r) { out.add("cancelled"); }
            public void OnRequestSuccess(AsyncRequestBase r, ResponseBase response) { out.add("ok " + response.getValue()); }
        }).go(url);
        // Each round idles the main looper, which under Robolectric runs posted tasks only when
        // idled, so a callback delivered there can reach the list.
        for (int i = 0; i < 100 && out.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out;
    }

    @Test
    public void requestPostsFormAndReportsAnswerOrGatewayError() throws Exception {
        // The test compares the whole list as a string, so a second callback, or a missing one,
        // also fails the test.
        assertEquals("[ok phone=123]", run(base + "/echo").toString());
        // The expected entry is the gateway's status 502 followed by the error text reported for
        // it.
        assertEquals("[502 服务器返回错误]", run(base + "/busy").toString());
    }
}
