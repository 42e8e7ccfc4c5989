/*
 * Requests the remote trusted host string through Volley and passes the outcome to a caller's
 * callback. fetch gets a prepared request from RequestManager and attaches listeners that forward
 * either the raw response text or the error message. It then queues the request under the tag
 * "request_remote_trust_host", so the callback fires later, after fetch has returned.
 */
package com.meizu.flyme.wallet.security.trusthost;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.network.FastJsonRequest;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.utils.LogUtils;

/**
 * 信任域名远程请求
 */
public class TrustHostFetcher {

    private Context mContext;

    public TrustHostFetcher(Context context) {
        mContext = context.getApplicationContext();
    }

    public void fetch(final TrustHostCallback callback) {

        FastJsonRequest request = RequestManager.getInstance(mContext).getTrustHostRequest(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("Get news hosts:" + response);
                        // A null callback is allowed: the response is then only logged, and an
                        // error is dropped.
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onError(error.getMessage());
                        }
                    }
                });
        VolleyManager.getInstance().addToRequestQueue(request, "request_remote_trust_host");
    }

    /**
     * onResponse receives the raw body unchanged; TrustHostManager treats it as "|"-separated host
     * patterns.
     */
    interface TrustHostCallback {
        void onResponse(String hosts);

        void onError(String error);
    }
}
