/*
 * Subclasses implement only parseResponse; this class handles the rest of the flow. Volley calls
 * getUrl, getHeaders and getParams to send the request. On a network thread, parseNetworkResponse
 * decodes the body with the header charset, or UTF-8 when none is given, and wraps the parsed
 * value or the ParseError. On the delivery thread, deliverResponse or deliverError then asks
 * acceptResult whether the result still counts. A TimeoutWatcher must be set before delivery for
 * it to take effect.
 */
package com.meizu.flyme.wallet.network.auth;

import android.net.Uri;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.meizu.flyme.wallet.utils.CommonSysUtils;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the wallet's Volley requests: form parameters from a pair list, the device headers,
 * the body decoded as a string and handed to {@link #parseResponse(String)}, and an optional
 * {@link TimeoutWatcher} that swallows a result which arrives after a handled timeout.
 */
public abstract class BasicRequest<T> extends Request<T> {

    /**
     * null when the constructor got a null list; then getParams returns null and no form body or
     * query is added. It is protected so subclasses can fill or change it.
     */
    protected Map<String, String> mParamMap;
    private final Response.Listener<T> mListener;
    private TimeoutWatcher mTimeoutWatcher;

    public BasicRequest(int method, String url, List<Pair<String, String>> params,
                        Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        if (params != null) {
            // A HashMap: a repeated key keeps the last pair's value, so [(a,1),(a,2)] gives a=2,
            // and the list's order is lost.
            mParamMap = new HashMap<>();
            for (Pair<String, String> pair : params) {
                mParamMap.put(pair.first, pair.second);
            }
        }
    }

    /** The device headers that every wallet request sends. */
    public static Map<String, String> getConstantHeaders() {
        Map<String, String> headers = new HashMap<>();
        // getHeaders calls this each time, so every value is read again from CommonSysUtils for
        // each request.
        headers.put("imei", CommonSysUtils.getDeviceIMEI());
        headers.put("sn", CommonSysUtils.getDeviceSerialNumber());
        headers.put("flyme_v", CommonSysUtils.getFlymeVersionName());
        headers.put("app_v", CommonSysUtils.getWalletVersionName());
        headers.put("model", CommonSysUtils.getDeviceModel());
        headers.put("imsi", CommonSysUtils.getDeviceIMSI());
        return headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Only the constant device headers; a subclass that needs more must override this and add
        // them itself.
        return getConstantHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParamMap;
    }

    /** A GET carries its parameters (the token among them) in the query. */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        // POST and other methods keep the bare URL, because Volley sends their params as the form
        // body instead.
        if (getMethod() != Method.GET) {
            return url;
        }
        try {
            // Calls getParams rather than reading mParamMap, so a subclass override of getParams
            // also feeds the query.
            Map<String, String> params = getParams();
            if (params == null || params.isEmpty()) {
                return url;
            }
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values become empty strings, so {token=null, page=2} on /list gives
                // /list?token=&page=2 in map order; appendQueryParameter percent-encodes each key
                // and value.
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return builder.build().toString();
        } catch (AuthFailureError e) {
            // An AuthFailureError from getParams falls back to the URL without a query.
            return url;
        }
    }

    /**
     * Optional; without a watcher, every result is delivered.
     */
    public void setTimeoutWatcher(TimeoutWatcher timeoutWatcher) {
        mTimeoutWatcher = timeoutWatcher;
    }

    /**
     * Throwing ParseError turns the answer into an error delivery instead of a success.
     */
    protected abstract T parseResponse(String response) throws ParseError;

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Charset from the Content-Type header, UTF-8 when the header names none.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default charset.
            body = new String(response.data);
        }
        try {
            // Runtime exceptions from parseResponse other than ParseError are not caught here.
            return Response.success(parseResponse(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (ParseError parseError) {
            return Response.error(parseError);
        }
    }

    /** False when a watched timeout was already handled, so the late result is dropped. */
    private boolean acceptResult() {
        if (mTimeoutWatcher == null) {
            return true;
        }
        // The watcher is cancelled on every outcome, success or error, before its handled flag is
        // read.
        mTimeoutWatcher.cancel();
        return !mTimeoutWatcher.isHandledTimeout();
    }

    @Override
    protected void deliverResponse(T response) {
        // Nothing is delivered for a late success after a handled timeout, or when the listener is
        // null.
        if (acceptResult() && mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Logged even when the error is then dropped; super.getUrl returns the URL without the GET
        // query, so parameters such as the token stay out of the log.
        LogUtils.w("request error: " + super.getUrl() + " " + error);
        if (acceptResult()) {
            // Volley's default passes the error on to the ErrorListener given to the constructor.
            super.deliverError(error);
        }
    }
}
