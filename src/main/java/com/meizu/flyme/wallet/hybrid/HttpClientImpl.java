/*
 * Sends a blocking form POST for the auth SDK. Parameters go into the body and headers are added
 * as given, with null values sent as "". The body of a 2xx answer is returned, and any other
 * status becomes an IOException.
 */
package com.meizu.flyme.wallet.hybrid;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP client that the CP authorisation (CPAuthHandler) calls from its worker thread: a
 * blocking form POST that returns the body of a 2xx answer.
 */
public class HttpClientImpl implements com.meizu.sdk.auth.IHttpClient {

    /**
     * One client is shared by all instances. It is built lazily under the class lock, so two first
     * calls at the same moment still build only one, with 15 second connect and read timeouts.
     */
    private static OkHttpClient sClient;

    private final Context mContext;

    public HttpClientImpl(Context context) {
        mContext = context;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    @Override
    public String doRequest(String url, ArrayList<Pair<String, String>> parameters,
                            ArrayList<Pair<String, String>> headers) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        if (parameters != null) {
            for (Pair<String, String> p : parameters) {
                // FormBody URL-encodes names and values, and a null value is sent as "".
                body.add(p.first, p.second == null ? "" : p.second);
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (headers != null) {
            for (Pair<String, String> h : headers) {
                // addHeader keeps repeated names instead of replacing them.
                request.addHeader(h.first, h.second == null ? "" : h.second);
            }
        }
        // execute blocks the calling thread. try-with-resources closes the response on every path,
        // which frees the connection.
        try (Response response = client().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                // For example, a 404 throws "http 404 for <url>" instead of returning the error
                // page.
                throw new java.io.IOException("http " + response.code() + " for " + url);
            }
            // Returns null when the answer has no body.
            return response.body() != null ? response.body().string() : null;
        }
    }
}
