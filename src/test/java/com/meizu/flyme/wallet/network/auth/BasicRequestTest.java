package com.meizu.flyme.wallet.network.auth;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet's HTTP layer against a replacement server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BasicRequestTest {

    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/echo", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = "query=" + query + ";model=" + exchange.getRequestHeaders().getFirst("model");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void getSendsParamsTokenAndDeviceHeaders() throws Exception {
        List<String> got = new ArrayList<>();
        StringAuthRequest request = new StringAuthRequest(RuntimeEnvironment.getApplication(),
                com.android.volley.Request.Method.GET,
                "http://127.0.0.1:" + mServer.getAddress().getPort() + "/echo",
                new ArrayList<>(java.util.Collections.singletonList(new android.util.Pair<>("page", "2"))),
                got::add, error -> got.add("error"));

        NetworkResponse raw = new BasicNetwork(new HurlStack()).performRequest(request);
        Response<String> response = request.parseNetworkResponse(raw);
        assertTrue(response.isSuccess());
        String body = response.result;
        assertTrue(body, body.contains("page=2"));
        assertTrue(body, body.contains("access_token="));
        assertTrue(body, body.endsWith("model=" + android.os.Build.MODEL));

        request.deliverResponse(body);
        assertEquals(body, got.get(0));
    }

    @Test
    public void aResultAfterAHandledTimeoutIsDropped() {
        List<String> got = new ArrayList<>();
        StringAuthRequest request = new StringAuthRequest(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:1/none", got::add, error -> got.add("error"));
        TimeoutWatcher watcher = new TimeoutWatcher();
        watcher.watch(request, 10, () -> true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        assertTrue(watcher.isHandledTimeout());

        request.deliverResponse("late");
        assertTrue(got.isEmpty());
    }
}
