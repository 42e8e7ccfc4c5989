/*
 * Builds the network request that fetches the finance tab list and turns the reply into a
 * FinanceTabModel. One shared manager is created per process, on the application context. The
 * request asks the settings endpoint for a single property key and receives a string map. A
 * wrapper listener takes the JSON string stored under that key, parses it, and sends the outcome
 * to either the success listener or the error listener, at most once.
 */
package com.meizu.flyme.wallet.finance.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.finance.model.FinanceTabModel;
import com.meizu.flyme.wallet.finance.request.FinanceRequestParam.FinanceTab;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.network.BaseRequestManager;
import com.meizu.flyme.wallet.network.auth.BasicRequest;
import com.meizu.flyme.wallet.network.auth.JsonAuthRequest;

import java.util.Map;

public class FinanceRequestManager extends BaseRequestManager {

    private static FinanceRequestManager sInstance;

    /**
     * Creates the singleton lazily under the class lock; keeping only the application context
     * stops the instance from holding on to an activity.
     */
    public static synchronized FinanceRequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FinanceRequestManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private FinanceRequestManager(Context context) {
        super(context);
    }

    public BasicRequest<?> getFinanceTabRequest(Response.Listener<FinanceTabModel> listener,
                                                Response.ErrorListener errorListener) {
        // Produces the endpoint URL with propertyKeys=wallet.finance.tab.list added as a query
        // parameter.
        Uri.Builder builder = Uri.parse(FinanceTab.URL).buildUpon();
        builder.appendQueryParameter(FinanceTab.PARAM_PROP, FinanceTab.KEY_PROP);
        String realUrl = builder.toString();

        // The request is only built here and not sent; the caller decides how to send it. This
        // request returns false from enableToken.
        return new JsonAuthRequest<Map<String, String>>(mContext, realUrl,
                new TypeReference<ResultModel<Map<String, String>>>() {
                }, new FinanceTabResponseWrapper(listener, errorListener), errorListener) {
            @Override
            protected boolean enableToken() {
                return false;
            }
        };
    }

    private static class FinanceTabResponseWrapper implements Response.Listener<Map<String, String>> {
        private Response.Listener<FinanceTabModel> listener;
        private Response.ErrorListener errorListener;

        private FinanceTabResponseWrapper(Response.Listener<FinanceTabModel> listener,
                                          Response.ErrorListener errorListener) {
            this.listener = listener;
            this.errorListener = errorListener;
        }

        @Override
        public void onResponse(Map<String, String> model) {
            FinanceTabModel result = null;

            String jsonModel = null;
            if (model != null) {
                jsonModel = model.get(FinanceTab.KEY_PROP);
            }

            // A null map, a missing key or an empty string all skip parsing and leave result null,
            // which is reported as an error below.
            if (!TextUtils.isEmpty(jsonModel)) {
                TypeReference<FinanceTabModel> reference = new TypeReference<FinanceTabModel>() {
                };

                try {
                    // Malformed JSON is swallowed, so it reaches the error listener instead of
                    // throwing out of the callback.
                    result = JSONObject.parseObject(jsonModel, reference);
                } catch (Exception e) {
                    // ignore
                }
            }

            if (result != null) {
                if (listener != null) {
                    listener.onResponse(result);
                }
            } else {
                if (errorListener != null) {
                    errorListener.onErrorResponse(new VolleyError("onResponse but no value!"));
                }
            }

            // Dropping both listeners releases the callers and means a repeated onResponse call
            // delivers nothing.
            listener = null;
            errorListener = null;
        }
    }
}
