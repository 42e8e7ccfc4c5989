/*
 * Runs HttpClient2.execute on a shared pool and passes the response to the callback on the pool
 * thread, not on the caller's thread.
 */
package com.velrodor.base.network;

import com.velrodor.base.http.HttpClient2;
import com.velrodor.base.http.HttpRequest2;
import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.http.ResponseCallback;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs an HTTP request off the calling thread and hands the reply (status -1 when none came) to the callback. */
public final class HttpExecutor {

    /**
     * A cached pool starts threads as needed and reuses idle ones. Being daemon threads, they do
     * not keep the process alive.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "UPHttpExecutor");
        t.setDaemon(true);
        return t;
    });

    private HttpExecutor() {
    }

    public static void execute(final HttpClient2 client, final HttpRequest2 request, final ResponseCallback callback) {
        POOL.execute(() -> {
            HttpResponse response;
            try {
                response = client.execute(request);
            } catch (IOException e) {
                // An IOException becomes a response with status -1, the exception message and a
                // null body. The callback must therefore check the status before reading the body.
                response = new HttpResponse(-1, e.getMessage(), null);
            }
            if (callback != null) {
                callback.onResponse(response);
            }
        });
    }
}
