/*
 * Builds, encrypts and queues the Volley requests for the pay-password and fingerprint endpoints.
 * The static entry points (closing fingerprint payment, password payment, order creation) take
 * listeners from the caller. The package-private startRequest overload instead passes this object
 * as both listeners, so subclasses receive onResponse and onErrorResponse. Both paths end in one
 * private method that prepends the version, IMEI and serial parameters, marks the request to use
 * the password key and queues it under one shared tag. The nested classes serialize Soter
 * signature and key data into the JSON the server expects.
 */
package com.meizu.flyme.wallet.pwd.soter.net;

import android.content.Context;
import android.util.Pair;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.EncryptAuthWithUidRequest;
import com.meizu.flyme.wallet.pwd.soter.net.model.CreateOrderModel;
import com.meizu.flyme.wallet.pwd.soter.net.model.PaymentModel;
import com.meizu.flyme.wallet.pwd.soter.net.model.SimpleResponseModel;
import com.meizu.flyme.wallet.utils.SysUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Soter密码授权相关的服务端请求工具类，集中管理soter的相关请求
 */
public abstract class MzSoterServerRequestHelper<T> implements Response.Listener<T>, Response.ErrorListener {

    /* 普通参数名定义 */
    static final String PARAM_KEY_VERSION = "version";
    static final String PARAM_KEY_IMEI = "imei";
    static final String PARAM_KEY_SN = "sn";

    /* Soter密码授权专用参数名定义 */
    static final String PARAM_KEY_TRADE_ID = "trade_id";
    static final String PARAM_KEY_PAY_PWD = "pay_pwd";
    static final String PARAM_KEY_MODEL_KEY = "model_key";
    static final String PARAM_KEY_REQUEST_DATA = "req_data";
    static final String PARAM_KEY_SOTER_ASK_DATA = "soter_ask_data";
    static final String PARAM_KEY_SOTER_AUTH_DATA = "soter_auth_data";
    static final String PARAM_KEY_SOTER_SCENE = "pwd_scene";
    static final String PARAM_KEY_PAY_PWD_TYPE = "pwd_type";
    static final String PARAM_KEY_PAY_PWD_DATA = "pay_pwd_data";
    static final String PARAM_KEY_PWD_DATA = "pwd_data";
    static final String PARAM_KEY_FP_SIGN_DATA = "fingerprint_sign_data";

    /* 密码认证类型定义 */
    static final String TYPE_PWD_VALIDATE_PWD = "pay_pwd";
    /**
     * Like the line above, this is a value for the pwd_type field rather than a parameter name.
     * The password type has the same text as PARAM_KEY_PAY_PWD but plays a different role.
     */
    static final String TYPE_PWD_VALIDATE_FP = "fingerprint_pwd";

    /**
     * Every request from this class, whether static or through a wrapper, is queued under this one
     * tag.
     */
    private static final String REQUEST_TAG = "MzSoterServerRequestHelper";


    /**
     * 关闭指纹支付功能
     */
    public static EncryptAuthWithUidRequest<?> startCloseFpPayRequest(Response.Listener<SimpleResponseModel> responseListener, Response.ErrorListener errorListener) {
        final String url = "https://wallet-pay.example/oauth/paypwd/close_fingerprint";
        // Only the base parameters are sent. The returned request can be kept so the caller can
        // cancel it.
        return startRequest(url, new TypeReference<ResultModel<SimpleResponseModel>>() {
        }, null, responseListener, errorListener);
    }

    public static EncryptAuthWithUidRequest<?> startPwdPayment(String payPwd, String tradeId, Response.Listener<PaymentModel> responseListener, Response.ErrorListener errorListener) {
        List<Pair<String, String>> params = new ArrayList<>();
        // Stays empty if building the JSON throws, and the empty string is still sent.
        String payPwdData = "";
        try {
            // Builds {"pwd_type":"pay_pwd","pwd_data":{"pay_pwd":<password>}}. This is the
            // password counterpart of the fingerprint form that PaymentCommitWrapper sends to the
            // same endpoint.
            JSONObject jsonPwd = new JSONObject();
            jsonPwd.put(PARAM_KEY_PAY_PWD, payPwd);
            JSONObject jsonPwdData = new JSONObject();
            jsonPwdData.put(PARAM_KEY_PAY_PWD_TYPE, TYPE_PWD_VALIDATE_PWD);
            jsonPwdData.put(PARAM_KEY_PWD_DATA, jsonPwd);
            payPwdData = jsonPwdData.toString();
        } catch (Exception e) {
        }

        // Only the JSON is URL-encoded; the trade id is added as given.
        params.add(new Pair<>(PARAM_KEY_PAY_PWD_DATA, urlEncodeParam(payPwdData)));
        params.add(new Pair<>(PARAM_KEY_TRADE_ID, tradeId));
        final String url = "https://wallet-pay.example/oauth/paypwd/commit_validate";
        return startRequest(url, new TypeReference<ResultModel<PaymentModel>>() {
        }, params, responseListener, errorListener);
    }

    public static EncryptAuthWithUidRequest<?> startCreateOrder(String requestJson, Response.Listener<CreateOrderModel> listener, Response.ErrorListener errorListener) {
        List<Pair<String, String>> params = new ArrayList<>();
        // The caller's JSON goes URL-encoded as req_data, the only parameter besides the base
        // ones.
        params.add(new Pair<>(PARAM_KEY_REQUEST_DATA, urlEncodeParam(requestJson)));
        final String url = "https://wallet-pay.example/oauth/paypwd/create_validator_request";
        return startRequest(url, new TypeReference<ResultModel<CreateOrderModel>>() {
        }, params, listener, errorListener);
    }

    /**
     * 提供的统一的网络请求方法Base
     */
    EncryptAuthWithUidRequest<?> startRequest(String url, TypeReference<ResultModel<T>> typeReference, List<Pair<String, String>> params) {
        // Routes the response to this instance's onResponse and onErrorResponse, which
        // MzSoterBaseNetWrapper overrides.
        return startRequest(url, typeReference, params, this, this);
    }

    /**
     * 统一的请求实现：附加基础参数，使用密码密钥加密并加入请求队列
     */
    @SuppressWarnings("unchecked")
    private static <T> EncryptAuthWithUidRequest<?> startRequest(String url, TypeReference<ResultModel<T>> typeReference, List<Pair<String, String>> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A new list is built on each call, so the base parameters come first and the caller's
        // follow in their own order: for example version, imei, sn, then trade_id.
        List<Pair<String, String>> baseParams = buildBaseParam();
        if (params != null) {
            baseParams.addAll(params);
        }

        EncryptAuthWithUidRequest request = new EncryptAuthWithUidRequest<T>(getAppContext(), url, typeReference, baseParams, listener, errorListener);
        // The password-key setting is applied before the request is handed to the queue.
        request.setUsePwdKey();
        addToRequestQueue(request);
        return request;
    }

    /**
     * 将任务添加到相应的请求队列中
     */
    private static void addToRequestQueue(Request<?> req) {
        VolleyManager.getInstance().addToRequestQueue(req, REQUEST_TAG);
    }

    /* 构建基本的访问参数：版本号，IMEI,SN号 */
    private static List<Pair<String, String>> buildBaseParam() {
        List<Pair<String, String>> result = new ArrayList<>();
        // The version is fixed at "1.0"; the IMEI and serial are read from the device on every
        // request.
        result.add(new Pair<>(PARAM_KEY_VERSION, "1.0"));
        result.add(new Pair<>(PARAM_KEY_IMEI, SysUtils.getDeviceIMEI()));
        result.add(new Pair<>(PARAM_KEY_SN, SysUtils.getDeviceSerialNumber()));
        return result;
    }

    /**
     * 返回App的全局Context，方便子类
     */
    protected static Context getAppContext() {
        // Taken from the WalletApplication singleton, so no caller needs to pass a Context.
        return WalletApplication.getInstance().getContext();
    }

    /**
     * 对一些字符串类型的URL参数进行编码
     */
    public static String urlEncodeParam(String originStr) {
        String result = originStr;
        try {
            // Encodes as UTF-8 form data; for example, "a b&c" becomes "a+b%26c". If encoding
            // throws, the original string is returned unchanged.
            result = URLEncoder.encode(originStr, "utf-8");
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * Signature payload whose field names double as its JSON keys. FingerprintCommitWrapper uses
     * toJsonString, while PaymentCommitWrapper nests toJsonObj inside pwd_data.
     */
    public static class SoterSignatureData {
        private final String sign_json;
        private final String sign_json_signature;
        private final int rsa_pss_saltlen;

        public SoterSignatureData(String sign_json, String sign_json_signature, int rsa_pss_saltlen) {
            this.sign_json = sign_json;
            this.sign_json_signature = sign_json_signature;
            this.rsa_pss_saltlen = rsa_pss_saltlen;
        }

        public String toJsonString() {
            return toJsonObj().toString();
        }

        public JSONObject toJsonObj() {
            try {
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("sign_json", sign_json);
                jsonResult.put("sign_json_signature", sign_json_signature);
                jsonResult.put("rsa_pss_saltlen", rsa_pss_saltlen);
                return jsonResult;
            } catch (Exception e) {
                // On failure an empty object is returned, so callers always get a non-null
                // JSONObject.
                return new JSONObject();
            }
        }
    }

    /**
     * Auth key payload under auth_json and auth_json_signature. toJsonString returns an empty
     * string if serialization throws.
     */
    public static class SoterAuthKeyData {
        private final String auth_json;
        private final String auth_json_signature;

        public SoterAuthKeyData(String auth_json, String auth_json_signature) {
            this.auth_json = auth_json;
            this.auth_json_signature = auth_json_signature;
        }

        public String toJsonString() {
            String result = "";
            try {
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("auth_json", auth_json);
                jsonResult.put("auth_json_signature", auth_json_signature);
                result = jsonResult.toString();
            } catch (Exception e) {

            }
            return result;
        }
    }

    /**
     * Same pattern for the ASK data under ask_json and ask_json_signature, also returning an empty
     * string on failure.
     */
    public static class SoterASKData {
        private final String ask_json;
        private final String ask_json_signature;

        public SoterASKData(String ask_json, String ask_json_signature) {
            this.ask_json = ask_json;
            this.ask_json_signature = ask_json_signature;
        }

        public String toJsonString() {
            String result = "";
            try {
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("ask_json", ask_json);
                jsonResult.put("ask_json_signature", ask_json_signature);
                result = jsonResult.toString();
            } catch (Exception e) {

            }
            return result;
        }
    }
}
