/*
 * Builds the request body for encrypted, authorized calls that also carry the user id. getParams
 * takes the parent's parameters and adds user_id from the current account when enableToken() is
 * true. It then collapses every entry except the token into one encrypted value parameter and
 * sends the token next to it unencrypted. Response decryption and parsing come from
 * EncryptJsonAuthRequest.
 */
package com.meizu.flyme.wallet.network.auth;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基于加密数据且需要授权（包含用户id）的请求
 */
public class EncryptAuthWithUidRequest<T> extends EncryptJsonAuthRequest<T> {
    private static final String PARAM_KEY_USER_ID = "user_id";
    private static final String PARAM_KEY_VALUE = "value";

    public EncryptAuthWithUidRequest(Context context, String url, TypeReference<ResultModel<T>> type,
                                     List<Pair<String, String>> headers, Response.Listener<T> listener,
                                     Response.ErrorListener errorListener) {
        super(context, url, type, headers, listener, errorListener);
    }

    public EncryptAuthWithUidRequest(Context context, String url, TypeReference<ResultModel<T>> type,
                                     Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(context, url, type, null, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();

        if (enableToken()) {
            // getUid returns an empty string when no account is found, so user_id is then sent
            // empty inside the encrypted value rather than left out.
            params.put(PARAM_KEY_USER_ID, getUid());
        }

        /* 加密请求参数信息 */
        return encryptParams(params);
    }

    /**
     * 加密参数信息
     */
    private Map<String, String> encryptParams(Map<String, String> params) {
        // Null or empty maps are returned unchanged. Otherwise the token entry is copied as is,
        // and the rest are joined as key=value pairs separated by & in the map's iteration order.
        // Empty keys are dropped and null values are written as empty text. For example,
        // {access_token: t, user_id: 42, a: null} gives access_token t plus value holding the
        // encrypted form of user_id=42&a= (the pair order may differ).
        if (params != null && params.size() > 0) {
            Set<String> keys = params.keySet();
            Map<String, String> encryptParams = new HashMap<>();
            StringBuilder paramsValue = new StringBuilder();
            Iterator<String> iterator = keys.iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    if (key.equals(getTokenKey())) {
                        encryptParams.put(key, params.get(key));
                    } else {
                        String value = params.get(key);
                        paramsValue.append(key).append("=")
                                .append(TextUtils.isEmpty(value) ? "" : value).append("&");
                    }
                }
            }

            if (paramsValue.length() > 0) {
                // Drops the trailing &. If the token was the only entry, this block is skipped and
                // no value parameter is added.
                paramsValue.deleteCharAt(paramsValue.length() - 1);

                String encryptValue = "";
                try {
                    encryptValue = WalletPluginWrapperFactory.getSecurityWrapper()
                            .requestEncryptAndSign(paramsValue.toString(), true);
                } catch (Exception e) {
                    // On any encryption failure the request still goes out, with value set to an
                    // empty string.
                    e.printStackTrace();
                }

                encryptParams.put(PARAM_KEY_VALUE, encryptValue);
            }

            return encryptParams;
        }

        return params;
    }

    /**
     * 获取用户id
     */
    protected String getUid() {
        Account account = AccountAssist.getMzAccount(mContext);
        // Uses the account name as the id, or an empty string when no account is present.
        return account != null ? account.name : "";
    }
}
