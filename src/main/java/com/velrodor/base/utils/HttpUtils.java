package com.velrodor.base.utils;

import com.velrodor.base.http.HttpClient2;
import com.velrodor.base.http.HttpRequest2;
import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.http.ResponseCallback;
import com.velrodor.base.network.HttpExecutor;

import java.io.IOException;

/** HTTP helpers: an asynchronous request (see {@link HttpExecutor}) and a blocking GET of a text. */
public final class HttpUtils {

    private HttpUtils() {
    }

    public static void request(HttpClient2 client, HttpRequest2 request, ResponseCallback callback) {
        HttpExecutor.execute(client, request, callback);
    }

    /** The body of a GET as text; null when it failed. */
    public static String httpGet(String url) {
        try {
            HttpResponse response = new HttpClient2().execute(new HttpRequest2(url));
            return response.isSuccess() && response.body != null ? new String(response.body, "UTF-8") : null;
        } catch (IOException e) {
            return null;
        }
    }
}
