package com.velrodor.base.utils;

import com.velrodor.base.http.HttpClient2;
import com.velrodor.base.http.HttpRequest2;
import com.velrodor.base.http.ResponseCallback;
import com.velrodor.base.network.HttpExecutor;

/** Runs an HTTP request asynchronously (see {@link HttpExecutor}). */
public final class HttpUtil {

    private HttpUtil() {
    }

    public static void execute(HttpClient2 client, HttpRequest2 request, ResponseCallback callback) {
        HttpExecutor.execute(client, request, callback);
    }
}
