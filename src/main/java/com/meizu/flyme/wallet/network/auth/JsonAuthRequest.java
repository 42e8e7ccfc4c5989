/*
 * Builds authenticated requests whose JSON reply is parsed with fastjson into a ResultModel of the
 * caller's type, and hands only the inner value to the caller's listener. parseResponse turns any
 * reply without an OK status and a non-null value into a ParseError, so the caller's success
 * listener is reached only with a value. The private proxy listener unwraps ResultModel before
 * delivery. The constructors differ only in which base constructor they reach, and each stores the
 * TypeReference that parseResponse later uses.
 */
package com.meizu.flyme.wallet.network.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.network.BusinessError;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Wallet-app auth request
 */
public class JsonAuthRequest<T> extends VolleyAuthRequest<ResultModel<T>> {

    /**
     * Set by every constructor and read in parseResponse so the generic T is kept when
     * deserializing.
     */
    private TypeReference<ResultModel<T>> mType;

    public JsonAuthRequest(Context context, String url, TypeReference<ResultModel<T>> type, int method,
                           List<Pair<String, String>> param, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(context, url, method, param, new ResponseListenerProxy<T>(listener), errorListener);
        this.mType = type;
    }

    public JsonAuthRequest(Context context, String url, TypeReference<ResultModel<T>> type,
                           Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        // No parameter list is passed, and this base constructor defaults the method to POST.
        super(context, url, null, new ResponseListenerProxy<T>(listener), errorListener);
        this.mType = type;
    }

    public JsonAuthRequest(Context context, String url, TypeReference<ResultModel<T>> type,
                           List<Pair<String, String>> param, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(context, url, param, new ResponseListenerProxy<T>(listener), errorListener);
        this.mType = type;
    }


    @Override
    protected ResultModel<T> parseResponse(String response) throws ParseError {
        LogUtils.i("server response: " + response);
        try {
            // fastjson failures surface as its own JSONException, which is caught below; a
            // well-formed reply with a bad status or a null value falls through to the error
            // branches.
            ResultModel<T> resultModel = JSONObject.parseObject(response, mType);
            if (resultModel.isStatusOK() && null != resultModel.getValue()) {
                return resultModel;
            }
            // A non-empty server message becomes a BusinessError carrying both message and code
            // for the error listener; without one, a generic JSONException names only the code.
            if (!TextUtils.isEmpty(resultModel.getMessage())) {
                throw new ParseError(new BusinessError(resultModel.getMessage(), resultModel.getCode(), null));
            }
            throw new ParseError(new JSONException("unknown server code :" + resultModel.getCode()));
        } catch (com.alibaba.fastjson.JSONException jsonException) {
            // Wrapping keeps the method's contract of throwing only ParseError.
            throw new ParseError(jsonException);
        }
    }


    /**
     * The base request delivers ResultModel<T>, and this adapter forwards getValue() so callers
     * see plain T; parseResponse only returns results whose value is non-null.
     */
    private static class ResponseListenerProxy<T> implements Response.Listener<ResultModel<T>> {

        private final Response.Listener<T> mResponseListener;

        private ResponseListenerProxy(Response.Listener<T> responseListener) {
            mResponseListener = responseListener;
        }

        @Override
        public void onResponse(ResultModel<T> response) {
            mResponseListener.onResponse(response.getValue());
        }
    }

}
