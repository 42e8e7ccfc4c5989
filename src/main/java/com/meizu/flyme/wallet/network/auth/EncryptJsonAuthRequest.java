/*
 * Parses responses of encrypted, authorized calls into ResultModel<T> and passes only the
 * decrypted value to the caller's listener. parseResponse first reads the envelope with value kept
 * as a string and rejects non-OK codes as a BusinessError. It then decrypts value through the
 * security wrapper, rebuilds a ResultModel around the decrypted data and re-reads it with mType.
 * Every failure reaches Volley as a ParseError, and ResponseListenerProxy unwraps the model before
 * calling the listener.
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
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 基于加密数据且需要授权的请求
 */
public class EncryptJsonAuthRequest<T> extends VolleyAuthRequest<ResultModel<T>> {
    private TypeReference<ResultModel<T>> mType;

    private boolean mPwdKey = false;

    public EncryptJsonAuthRequest(Context context, String url, TypeReference<ResultModel<T>> type,
                                  List<Pair<String, String>> headers, Response.Listener<T> listener,
                                  Response.ErrorListener errorListener) {
        // The proxy lets the parent deliver ResultModel<T> while the caller's listener receives T.
        super(context, url, headers, new ResponseListenerProxy<>(listener), errorListener);

        mType = type;
    }

    @Override
    protected ResultModel<T> parseResponse(String json) throws ParseError {
        LogUtils.i("server response: " + json);

        try {
            /* 仅获取其中的 code, message 和 value, 而不尝试解析 value */
            ResultModel<String> holderModel = JSONObject.parseObject(json,
                    new TypeReference<ResultModel<String>>() {
                    });

            if (!holderModel.isStatusOK()) {
                String message = !TextUtils.isEmpty(holderModel.getMessage())
                        ? holderModel.getMessage() : "";
                // Keeps the raw, still-encrypted value in the BusinessError alongside the code and
                // the message.
                throw new ParseError(new BusinessError(message, holderModel.getCode(),
                        holderModel.getValue()));
            }

            String encryptValue = holderModel.getValue();
            LogUtils.d("encrypt value: " + encryptValue);

            String value;
            try {
                // mPwdKey is false unless setUsePwdKey was called before the response is parsed;
                // it is passed as the wrapper's second argument.
                value = WalletPluginWrapperFactory.getSecurityWrapper()
                        .responseDecryptAndVerifySign(encryptValue, mPwdKey);
                LogUtils.d("decrypt value: " + value);
            } catch (Exception e) {
                LogUtils.e("decrypt response's value failed !");
                e.printStackTrace();
                throw new ParseError(e);
            }

            // A TypeReference built on the type variable T carries no concrete type, so this parse
            // gives only a generic structure. The serialize-and-reparse with mType below is what
            // turns it into the caller's declared value type.
            T valueData = JSONObject.parseObject(value, new TypeReference<T>() {
            });

            /* 重新转换为标准的 ResultModel */
            ResultModel<T> model = new ResultModel<>();
            model.setCode(holderModel.getCode());
            model.setMessage(holderModel.getMessage());
            model.setRedirect(holderModel.getRedirect());
            model.setValue(valueData);

            String strResult = JSONObject.toJSONString(model);
            LogUtils.i("decrypt server response: " + strResult);

            ResultModel<T> resultModel = JSONObject.parseObject(strResult, mType);
            // Success needs both an OK code and a non-null value. An OK response whose value
            // decodes to null still fails: as a BusinessError when a message is present, and
            // otherwise as a JSONException naming the code.
            if (resultModel.isStatusOK() && resultModel.getValue() != null) {
                return resultModel;
            } else if (!TextUtils.isEmpty(resultModel.getMessage())) {
                throw new ParseError(new BusinessError(resultModel.getMessage(), resultModel.getCode(),
                        null));
            } else {
                throw new ParseError(new JSONException("unknown server code :"
                        + resultModel.getCode()));
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            // fastjson's own JSONException, from any of the parses above, is rewrapped so that
            // Volley sees a ParseError.
            throw new ParseError(e);
        }
    }

    /**
     * Returns this so the call can be chained after construction, before the request is queued.
     */
    public EncryptJsonAuthRequest<T> setUsePwdKey() {
        mPwdKey = true;
        return this;
    }

    private static class ResponseListenerProxy<T> implements Response.Listener<ResultModel<T>> {
        private final Response.Listener<T> mResponseListener;

        private ResponseListenerProxy(Response.Listener<T> listener) {
            mResponseListener = listener;
        }

        @Override
        public void onResponse(ResultModel<T> resultModel) {
            mResponseListener.onResponse(resultModel.getValue());
        }
    }
}
