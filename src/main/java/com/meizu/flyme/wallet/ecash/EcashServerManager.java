/*
 * Builds network request objects for the account endpoints. Each public method chooses a URL, a
 * TypeReference for the ResultModel wrapper and any extra parameters. The private getRequest
 * overloads start every parameter list with the shared version pair, append the extras and create
 * a JsonAuthRequest whose token use follows the doAuth flag. The two Boolean-returning requests
 * wrap the caller's listener in an adapter that turns the parsed model into a single flag and
 * delivers it at most once.
 */
package com.meizu.flyme.wallet.ecash;

import android.content.Context;
import android.util.Pair;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.ecash.model.EcashAccountInfo;
import com.meizu.flyme.wallet.ecash.model.EcashFunctionStatusInfo;
import com.meizu.flyme.wallet.ecash.model.EcashRateInfo;
import com.meizu.flyme.wallet.ecash.model.EcashUserInfo;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.network.auth.BasicRequest;
import com.meizu.flyme.wallet.network.auth.JsonAuthRequest;

import java.util.ArrayList;
import java.util.List;

public class EcashServerManager {

    /**
     * 余额宝账户接入查询
     */
    public static BasicRequest<?> getEcashAccountInfo(Response.Listener<EcashAccountInfo> listener, Response.ErrorListener errorListener) {
        // Sent after the version pair. The five-argument getRequest used here turns token
        // authentication on.
        List<Pair<String, String>> extraParams = new ArrayList<>();
        extraParams.add(new Pair<>("show_type", "0"));
        return getRequest("https://ecash.wallet.example/oauth/acct/query",
                new TypeReference<ResultModel<EcashAccountInfo>>() {
                },
                extraParams,
                listener,
                errorListener);
    }

    /**
     * 获取余额宝的push提示信息
     */
    public static BasicRequest<?> getEcashPushTip(Response.Listener<EcashRateInfo> listener, Response.ErrorListener errorListener) {
        List<Pair<String, String>> extraParams = new ArrayList<>();
        // The comma-separated keys ask for two config values, which fill EcashRateInfo's
        // show_fund_toast and fund_product_tips fields. The trailing false sends this request
        // without a token.
        extraParams.add(new Pair<>("config_key", "show_fund_toast,fund_product_tips"));
        return getRequest("https://ecash.wallet.example/public/sys_setting/server_config",
                new TypeReference<ResultModel<EcashRateInfo>>() {
                },
                extraParams,
                listener,
                errorListener,
                false);
    }


    /**
     * Convenience overload that always enables the token by passing doAuth as true.
     */
    private static <T> BasicRequest<?> getRequest(String url, TypeReference<ResultModel<T>> typeReference, List<Pair<String, String>> extParams, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return getRequest(url, typeReference, extParams, listener, errorListener, true);
    }

    private static <T> BasicRequest<?> getRequest(String url, TypeReference<ResultModel<T>> typeReference, List<Pair<String, String>> extParams, Response.Listener<T> listener, Response.ErrorListener errorListener, final boolean doAuth) {
        // A new list is built on every call, so adding the extras never touches another request's
        // parameters; for example, getEcashAccountInfo ends up with version=1.0 followed by
        // show_type=0.
        List<Pair<String, String>> baseParams = buildBaseParam();
        if (extParams != null) {
            baseParams.addAll(extParams);
        }
        // The anonymous subclass captures the final doAuth so that enableToken reports the
        // per-request choice instead of JsonAuthRequest's own setting.
        return new JsonAuthRequest<T>(getAppContext(), url, typeReference, baseParams, listener, errorListener) {
            @Override
            protected boolean enableToken() {
                return doAuth;
            }
        };
    }

    private static List<Pair<String, String>> buildBaseParam() {
        List<Pair<String, String>> baseParams = new ArrayList<>();
        baseParams.add(new Pair<>("version", "1.0"));
        return baseParams;
    }

    /**
     * Depends on the WalletApplication singleton being initialised before any request is built.
     */
    private static Context getAppContext() {
        return WalletApplication.getInstance().getContext();
    }

    /**
     * 得到余额宝是否可用
     */
    public static BasicRequest<?> getEcashAvailableRequest(Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        // Built directly instead of through getRequest, so this request carries no version
        // parameter and its token behaviour is JsonAuthRequest's default.
        JsonAuthRequest<EcashFunctionStatusInfo> jsonAuthRequest = new JsonAuthRequest<>(getAppContext(), "https://finance.wallet.example/oauth/user_access/ecash_status"
                , new TypeReference<ResultModel<EcashFunctionStatusInfo>>() {
        }
                , new EcashAvailableResponseWrapper(listener)
                , errorListener);
        return jsonAuthRequest;
    }

    /**
     * 查询升级Plus标识
     */
    public static BasicRequest<?> getEcashBalPlusAllowRequest(Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        // Passes null extras, so only the version pair is sent, with the token on. The wrapper
        // turns the EcashUserInfo response into a Boolean.
        return EcashServerManager.getRequest("https://ecash.wallet.example/oauth/acct/identity/query_detail",
                new TypeReference<ResultModel<EcashUserInfo>>() {
                },
                null,
                new EcashBalPlusAllowResWrapper(listener),
                errorListener,
                true);
    }

    /**
     * Adapts the user-info listener to a Boolean listener for the upgrade flag.
     */
    private static class EcashBalPlusAllowResWrapper implements Response.Listener<EcashUserInfo> {

        private Response.Listener<Boolean> listener;

        public EcashBalPlusAllowResWrapper(Response.Listener<Boolean> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(EcashUserInfo response) {
            boolean allowUpgrade;
            // A null response counts as upgrade allowed (true). The availability wrapper below
            // treats null the other way, as false.
            if (response != null) {
                allowUpgrade = response.allowUpgrade();
            } else {
                allowUpgrade = true;
            }

            if (listener != null) {
                listener.onResponse(allowUpgrade);
                // Clearing the listener makes any later onResponse call on this wrapper do
                // nothing, so the caller hears back at most once.
                listener = null;
            }
        }
    }

    /**
     * Adapts the status-info listener to a Boolean availability listener, delivered at most once.
     */
    private static class EcashAvailableResponseWrapper implements Response.Listener<EcashFunctionStatusInfo> {
        private Response.Listener<Boolean> listener;

        private EcashAvailableResponseWrapper(Response.Listener<Boolean> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(EcashFunctionStatusInfo response) {
            // A null response gives false; otherwise the value comes from isAvailable, so result 1
            // gives true and 0 gives false.
            boolean available = response != null ? response.isAvailable() : false;
            if (listener != null) {
                listener.onResponse(available);
                listener = null;
            }
        }
    }
}
