/*
 * Volley request that decodes the response body as JSON into type T with fastjson. The GET
 * constructor sends no parameters, while the POST constructor turns a pair list into a form
 * parameter map. Every call attaches device headers; parsing runs in parseNetworkResponse and the
 * result reaches the listener through deliverResponse unless cancel has cleared it.
 */
package com.meizu.flyme.wallet.network;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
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
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fast json request
 */
public class FastJsonRequest<T> extends Request<T> {
    /**
     * Captured from the TypeReference so generic targets such as List<Foo> survive erasure when
     * parsing.
     */
    private final Type type;
    private Response.Listener<T> listener;
    private Map<String, String> params;

    /**
     * Request with data type T as response
     */
    @SuppressWarnings("unchecked")
    public FastJsonRequest(String url, TypeReference<T> type, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        // GET requests leave params null, so getParams falls back to Volley's default.
        super(Method.GET, url, errorListener);
        this.type = type.getType();
        this.listener = listener;
    }

    public FastJsonRequest(String url, List<Pair<String, String>> params, TypeReference<T> type, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.type = type.getType();
        this.listener = listener;
        generateParamMap(params);
    }

    /**
     * Copies into a HashMap, so pair order is not kept and a repeated key keeps its last value; a
     * null or empty list leaves params null.
     */
    private void generateParamMap(List<Pair<String, String>> reqParams) {
        if (reqParams != null && reqParams.size() > 0) {
            params = new HashMap<>();
            for (Pair<String, String> pair : reqParams) {
                params.put(pair.first, pair.second);
            }
        }
    }

    @Override public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map on every call, carrying the same device and version fields as
        // BaseRequestManager.generateReqParams minus the wifi MAC and signing fields.
        Map<String, String> headers = new HashMap<>();
        headers.put("imei", CommonSysUtils.getDeviceIMEI());
        headers.put("sn", CommonSysUtils.getDeviceSerialNumber());
        headers.put("flyme_v", CommonSysUtils.getFlymeVersionName());
        headers.put("app_v", CommonSysUtils.getWalletVersionName());
        headers.put("model", CommonSysUtils.getDeviceModel());
        headers.put("imsi", CommonSysUtils.getDeviceIMSI());

        StringBuilder sb = new StringBuilder();
        sb.append("request headers: ");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append(" ");
        }
        LogUtils.d(sb.toString());
        return headers;
    }

    @Override protected Map<String, String> getParams() throws AuthFailureError {
        // Covers both the GET case and a POST built from an empty list.
        if (params == null || params.isEmpty()) {
            return super.getParams();
        }

        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        // Null after cancel, so a response arriving late is dropped here.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void cancel() {
        // super.cancel() also drops the error listener (Volley 1.2).
        super.cancel();
        listener = null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // The charset comes from the Content-Type header, with HttpHeaderParser's default when
            // none is given.
            json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // An unsupported charset leaves json null and an empty body leaves it empty; both end up
        // here as a plain VolleyError.
        if (TextUtils.isEmpty(json)) {
            return Response.error(new VolleyError("No server response"));
        }

        try {
            // Cache headers from the response set how long Volley may reuse this parsed result.
            return Response.success(JSONObject.parseObject(json, type),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException je) {
            // Malformed JSON is reported as a ParseError that wraps the fastjson exception.
            return Response.error(new ParseError(je));
        }
    }
}
