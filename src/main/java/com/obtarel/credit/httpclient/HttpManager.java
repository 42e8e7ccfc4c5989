/*
 * Sends one protobuf request to the credit server on the shared background pool and delivers the
 * outcome on the main thread. addTask resolves the server url on the calling thread and runs post
 * on a pool thread. It then merges the reply bytes into the caller's response builder and posts
 * observer.update with that builder, or with null if any step threw. The Observable made for each
 * call carries the service path and, on failure, the exception. timeout, in milliseconds, is used
 * for both connecting and reading.
 */
package com.obtarel.credit.httpclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.GeneratedMessage;
import com.obtarel.credit.activity.base.ApplicationAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import obtarel.net.Params;

/**
 * The credit server's client: posts a request message (protobuf) to the server's base url plus the service
 * path, reads the answer into the given response builder and hands it to the observer on the main thread
 * (null when the call failed). The user's session goes along in the X-Session header.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void addTask(Context context, String path, GeneratedMessage request, GeneratedMessage.Builder response, Observer observer) {
        addTask(context, path, request, response, observer, Params.TIMEOUT);
    }

    public void addTask(Context context, final String path, final GeneratedMessage request, final GeneratedMessage.Builder response,
                        final Observer observer, final int timeout) {
        // Read before the task is queued, so the pool thread needs no context. A null url fails
        // the task with an IOException instead of building a url that starts with "null".
        final String server = Params.serverUrl(context);
        final Observable observable = new Observable(path);
        ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null unless both post and mergeFrom succeed. So the observer gets null for
                // a missing server, a non-200 status, an I/O error or bytes the builder cannot
                // parse, and Observable.getError then holds the cause.
                GeneratedMessage.Builder result = null;
                try {
                    if (server == null) {
                        throw new IOException("no credit server set (" + Params.SERVER_META + ")");
                    }
                    response.mergeFrom(post(server + path, request.toByteArray(), timeout));
                    result = response;
                } catch (Exception e) {
                    observable.setError(e);
                }
                final GeneratedMessage.Builder answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null observer is allowed: the request still runs and its result is
                        // dropped.
                        if (observer != null) {
                            observer.update(observable, answer);
                        }
                    }
                });
            }
        });
    }

    private static byte[] post(String url, byte[] body, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            connection.setRequestProperty("X-Session", ApplicationAgent.getUserSession());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status but 200 throws, including other 2xx codes such as 204, so the body is
            // only read for a 200 answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            }
        } finally {
            // Runs whether or not the call threw, so each connection is released after its one
            // request.
            connection.disconnect();
        }
    }
}
