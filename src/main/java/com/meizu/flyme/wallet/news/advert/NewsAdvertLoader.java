/*
 * Loads the script and the per-article data a news page needs to insert an advert, then reports
 * both to a weakly held callback. The init script is fetched once and kept in a static field
 * shared by all loaders, while advert info is cached per instance. load runs only the steps still
 * missing: script, then advert, then callback. Each loader keeps one Volley request at a time, and
 * destroy cancels it and drops the callback so late responses are ignored.
 */
package com.meizu.flyme.wallet.news.advert;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.BasicRequest;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.lang.ref.WeakReference;

public class NewsAdvertLoader {
    private WeakReference<IAdvertLoadCallback> mCallback;
    /**
     * Shared by every instance; volatile so a write is visible across threads.
     */
    private static volatile String sInitJs;
    private String mAdvertInfo;
    private BasicRequest<?> mRequest;
    private String mDisId;
    private String mNewsId;

    public NewsAdvertLoader(String newsId, String disId) {
        mNewsId = newsId;
        mDisId = disId;
    }

    /**
     * The callback fires even on failure, with null or empty arguments for the parts that could
     * not be loaded.
     */
    public void load(IAdvertLoadCallback callback) {
        mCallback = new WeakReference<>(callback);
        if (TextUtils.isEmpty(sInitJs)) {
            loadJs();
        } else if (TextUtils.isEmpty(mAdvertInfo)) {
            loadAdvert();
        } else {
            callback();
        }
    }

    public void destroy() {
        if (mRequest != null && !mRequest.isCanceled()) {
            mRequest.cancel();
        }
        mRequest = null;
        mCallback = null;
    }

    public String getInitJsCache() {
        return sInitJs;
    }
    /**
     * Builds a call such as insertADMzWallet('info','42') for the page to run, or returns null
     * until advert info has been loaded.
     */
    public String getDataJsCache() {
        if (!TextUtils.isEmpty(mAdvertInfo)) {
            return "insertADMzWallet('" + escapeJs(mAdvertInfo) + "','" + escapeJs(mNewsId) + "')";
        }

        return null;
    }

    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        // Sixteen spare characters leave room for a few escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private void loadJs() {
        // Starting a request cancels whichever one this loader had pending, so at most one is in
        // flight.
        if (mRequest != null) {
            mRequest.cancel();
        }

        mRequest = RequestManager.getInstance(WalletApplication.getInstance())
                .getNewsAdvertJsRequest(WalletApplication.getInstance(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            LogUtils.d("get news advert js success");
                            sInitJs = response;
                            // Advert info may already be cached from an earlier load, and then the
                            // callback fires right away.
                            if (TextUtils.isEmpty(mAdvertInfo)) {
                                loadAdvert();
                            } else {
                                callback();
                            }
                        } else {
                            // An empty script still ends the load, which is reported without an
                            // init script.
                            callback();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("get news advert js failed:" + error.getMessage());
                        callback();
                    }
                });

        VolleyManager.getInstance().addToRequestQueue(mRequest);
    }

    private void loadAdvert() {
        if (mRequest != null) {
            mRequest.cancel();
        }

        mRequest = RequestManager.getInstance(WalletApplication.getInstance())
                .getNewsAdvertRequest(WalletApplication.getInstance(), mNewsId, mDisId, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body leaves any earlier advert info in place.
                        if (!TextUtils.isEmpty(response)) {
                            mAdvertInfo = response;
                            LogUtils.d("get advert info:" + mAdvertInfo);
                        }

                        callback();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        LogUtils.e("get advert error:" + error.getMessage());
                        callback();
                    }
                });

        VolleyManager.getInstance().addToRequestQueue(mRequest);
    }

    /**
     * Does nothing after destroy, or once the callback object has been garbage collected.
     */
    private void callback() {
        IAdvertLoadCallback callback = mCallback != null ? mCallback.get() : null;
        if (callback != null) {
            callback.onLoad(getInitJsCache(), getDataJsCache());
        }
    }

    public interface IAdvertLoadCallback {
        void onLoad(String initJs, String dataJs);
    }
}
