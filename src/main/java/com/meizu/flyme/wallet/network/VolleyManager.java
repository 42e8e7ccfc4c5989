/*
 * Keeps one process-wide Volley RequestQueue, built from the application context, behind a lazily
 * created singleton. Requests go in through addToRequestQueue, optionally tagged so that
 * removeRequestByTag can cancel them as a group. getResponseCache reads a cached response body
 * back as text, looked up by URL.
 */
package com.meizu.flyme.wallet.network;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.meizu.flyme.wallet.common.CommonInitManager;

import java.io.UnsupportedEncodingException;

/**
 * Volley请求队列管理
 */
public class VolleyManager {

    /**
     * Runs during construction, so the queue is created together with the singleton.
     * getRequestQueue still checks for null, so later calls reuse the same queue.
     */
    private RequestQueue mRequestQueue = getRequestQueue();

    private static VolleyManager mInstance;

    private VolleyManager() { }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            //使用Context参数为Application的参数
            mRequestQueue = Volley.newRequestQueue(CommonInitManager.getAppContext());
        }

        return mRequestQueue;
    }

    /**
     * synchronized so that concurrent first calls cannot build two instances and two queues.
     */
    public static synchronized VolleyManager getInstance() {
        if (mInstance == null) {
            mInstance = new VolleyManager();
        }

        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, null);
    }

    public <T> void addToRequestQueue(Request<T> request, Object tag) {
        if (request != null) {
            // A null tag leaves any tag already set on the request untouched; a null request is
            // ignored entirely.
            if (tag != null) {
                request.setTag(tag);
            }

            getRequestQueue().add(request);
        }
    }

    public void removeRequestByTag(Object... tags) {
        if (tags != null) {
            for (Object tag : tags) {
                if (mRequestQueue != null) {
                    mRequestQueue.cancelAll(tag);
                }
            }
        }
    }

    public String getResponseCache(String url) {
        if (mRequestQueue == null)
            return null;

        Cache.Entry entry = getRequestQueue().getCache().get(url);
        String response = null;
        if (entry != null) {
            try {
                // Decodes with the charset named in the cached headers. If that name is
                // unsupported, the bytes are decoded with the platform default charset instead.
                response = new String(entry.data, HttpHeaderParser.parseCharset(entry.responseHeaders));
            } catch (UnsupportedEncodingException e) {
                response = new String(entry.data);
                e.printStackTrace();
            }
        }

        return response;
    }
}
