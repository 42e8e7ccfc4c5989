/*
 * Authenticated request whose reply body reaches the listener unchanged as a string, with token
 * handling and retry inherited from VolleyAuthRequest.
 */
package com.meizu.flyme.wallet.network.auth;

import android.content.Context;
import android.util.Pair;

import com.android.volley.ParseError;
import com.android.volley.Response;

import java.util.List;

/**
 * String request
 */
public class StringAuthRequest extends VolleyAuthRequest<String> {

    public StringAuthRequest(Context context, int method, String url, List<Pair<String, String>> param,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, url, method, param, listener, errorListener);
    }

    /**
     * Convenience form that issues a GET with a null parameter list.
     */
    public StringAuthRequest(Context context, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        this(context, Method.GET, url, null, listener, errorListener);
    }

    @Override
    protected String parseResponse(String response) throws ParseError {
        // No parsing or status check is done, so server error payloads also reach the success
        // listener as text.
        return response;
    }
}
