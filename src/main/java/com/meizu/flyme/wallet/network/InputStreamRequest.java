/*
 * Volley request whose parse step passes response.data through unchanged, so the listener gets the
 * body bytes, with cache headers taken from the response.
 */
package com.meizu.flyme.wallet.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A GET that hands back the raw body bytes.
 */
public class InputStreamRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> mListener;

    public InputStreamRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // No charset decoding; parseCacheHeaders builds the cache entry from the response headers,
        // so Volley's cache can serve these bytes again.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // Called without a null check, unlike BasicRequest, so the listener must not be null.
        mListener.onResponse(response);
    }
}
