/*
 * Builds the network requests the wallet screens use; a caller gets a request object here and
 * queues it, except getAccountInfoSync, which queues its own and blocks. Each builder pairs an
 * endpoint with a fastjson TypeReference and listeners. Some builders unwrap a ResultModel into a
 * single value or Boolean before calling the caller's listener. Endpoints that need protected
 * input take one "value" parameter, made by RSARC4Coder.requestEncryptAndSign from plain text or
 * from a sign string built by the base class helpers. The only shared state is the single instance
 * and the context it was created with.
 */
package com.meizu.flyme.wallet.network;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.model.AccountInfo;
import com.meizu.flyme.wallet.model.BetaApplyResult;
import com.meizu.flyme.wallet.model.BetaApplyStatus;
import com.meizu.flyme.wallet.model.LoanEnterUrlModel;
import com.meizu.flyme.wallet.model.NewPhoneBrokenModel;
import com.meizu.flyme.wallet.model.OpenIdModel;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.model.VerifiedInfo;
import com.meizu.flyme.wallet.model.block.NoticeInfo;
import com.meizu.flyme.wallet.model.location.LocationGPSInfo;
import com.meizu.flyme.wallet.model.location.LocationInfo;
import com.meizu.flyme.wallet.model.mine.MineAssetInfo;
import com.meizu.flyme.wallet.model.mine.MineAssetSwitchInfo;
import com.meizu.flyme.wallet.model.mine.MineBusinessCountInfo;
import com.meizu.flyme.wallet.model.mine.MineLastRedeemInfo;
import com.meizu.flyme.wallet.model.mine.MineLoanCountInfo;
import com.meizu.flyme.wallet.model.mine.MineVerifiedInfo;
import com.meizu.flyme.wallet.model.paypwd.PayPwdModification;
import com.meizu.flyme.wallet.model.paypwd.PayPwdStatus;
import com.meizu.flyme.wallet.model.paypwd.PayPwdTry;
import com.meizu.flyme.wallet.network.auth.BasicRequest;
import com.meizu.flyme.wallet.network.auth.EncryptJsonAuthRequest;
import com.meizu.flyme.wallet.network.auth.JsonAuthRequest;
import com.meizu.flyme.wallet.network.auth.StringAuthRequest;
import com.meizu.flyme.wallet.newphone.assist.NetRequestInfo;
import com.meizu.flyme.wallet.security.RSARC4Coder;
import com.meizu.flyme.wallet.utils.CommonSysUtils;
import com.meizu.flyme.wallet.utils.FastJsonUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.hybrid.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Singleton request factory; also serves the pay-password calls declared by IRequestPayPwd, which
 * all send the same encrypted user_id parameter.
 */
public class RequestManager extends BaseRequestManager implements IRequestPayPwd {

    /**
     * Created lazily by getInstance and never replaced, so mContext is always the context from the
     * first call.
     */
    private static RequestManager sInstance;

    private RequestManager(Context context) {
        super(context);
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances; the context
     * argument is ignored once the instance exists.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new RequestManager(context);
        }
        return sInstance;
    }

    /**
     * 即刻钱包主tab页面数据
     *
     * @param token
     * @param listener
     * @param errorListener
     */
    public StringRequest getMainTabRequest(String token, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        // Uri.Builder encodes each appended value, so version strings or an IMEI with reserved
        // characters still give a valid query string.
        Uri.Builder builder = Uri.parse("https://wallet.example/tab/get").buildUpon();
        // A null token is sent as an empty access_token rather than dropped, so the server always
        // sees the parameter.
        builder.appendQueryParameter("access_token", token == null ? "" : token);
        builder.appendQueryParameter("flymeVersion", SysUtils.getFlymeVersionName());
        builder.appendQueryParameter("walletVersion", SysUtils.getWalletVersionName());
        builder.appendQueryParameter("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
        builder.appendQueryParameter("deviceImei", CommonSysUtils.getDeviceIMEI());
        // The three-argument Volley StringRequest constructor issues a GET and hands back the raw
        // body without parsing it.
        return new StringRequest(builder.toString(), listener, errorListener);
    }

    /**
     * Reads one server-side setting and turns its JSON string value into a NoticeInfo; the
     * listener is called only when the key is present in the returned map.
     */
    public FastJsonRequest getMineNoticeReq(final Response.Listener<NoticeInfo> listener,
            Response.ErrorListener errorListener) {
        Uri.Builder builder =
                Uri.parse("https://wallet.example/webservice/setting/get").buildUpon();
        builder.appendQueryParameter("propertyKeys", "wallet.mine.notice.blockinfo");
        // The response body is first read as a ResultModel wrapping a key-to-string map, because
        // the settings endpoint returns every requested property as a string.
        return new FastJsonRequest<ResultModel<Map<String, String>>>(builder.toString(),
                new TypeReference<ResultModel<Map<String, String>>>() {
                },
                new Response.Listener<ResultModel<Map<String, String>>>() {
                    @Override
                    public void onResponse(ResultModel<Map<String, String>> response) {
                        Map<String, String> map = response.getValue();
                        // If the key is missing, neither the listener nor the error listener is
                        // called, so a caller waiting on this request gets no callback.
                        if (map.containsKey("wallet.mine.notice.blockinfo")) {
                            String entry = map.get("wallet.mine.notice.blockinfo");
                            LogUtils.d(entry);
                            // The setting value is itself JSON text, so it is parsed a second time
                            // to get the typed NoticeInfo.
                            NoticeInfo info = FastJsonUtils.parseJsonObject(entry,
                                    new TypeReference<NoticeInfo>() {
                                    });
                            listener.onResponse(info);
                        }
                    }
                }, errorListener);
    }

    /**
     * showFinance picks which setting key is queried; the same key is captured by the callback, so
     * the lookup always matches the key that was requested.
     */
    public FastJsonRequest getAllowBetaRequest(final boolean showFinance, final Response
            .Listener<Boolean> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("https://wallet.example/webservice/setting/get").buildUpon();
        final String key =  showFinance ? "wallet.allow.beta" : "wallet.allow.loan_beta";
        builder.appendQueryParameter("propertyKeys", key);
        return new FastJsonRequest<ResultModel<Map<String, String>>>(builder.toString(),
                new TypeReference<ResultModel<Map<String, String>>>() {
                },
                new Response.Listener<ResultModel<Map<String, String>>>() {
                    @Override
                    public void onResponse(ResultModel<Map<String, String>> response) {
                        Map<String, String> map = response.getValue();
                        if (map.containsKey(key)) {
                            String allowStr = map.get(key);
                            // Boolean.valueOf is true only for "true" in any letter case; for
                            // example "TRUE" gives true, while "1", "yes" or null give false.
                            Boolean allow = Boolean.valueOf(allowStr);
                            listener.onResponse(allow);
                        }
                    }
                }, errorListener);
    }

    /**
     * Reports the apply status as an int; a 200 code with no value gives 0. Any other code goes to
     * the error listener as a VolleyError, for example "apply status code 401".
     */
    public FastJsonRequest getBetaApplyStatusRequest(boolean showFinance, String accessToken, final Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        String url = showFinance ? "https://finance.example/oauth/user_bill/finance_apply_status"
                : "https://finance.example/oauth/user_bill/loan_apply_status";
        // The token is sent as the only parameter, in a one-element pair list.
        Pair<String, String> pair = new Pair<>("access_token", accessToken);
        List<Pair<String,String>> list = new ArrayList<>(1);
        list.add(pair);
        return new FastJsonRequest<ResultModel<BetaApplyStatus>>(url,
                list,
                new TypeReference<ResultModel<BetaApplyStatus>>() {},
                new Response.Listener<ResultModel<BetaApplyStatus>>() {
                    @Override
                    public void onResponse(ResultModel<BetaApplyStatus> response) {
                        if (response.getCode() == 200) {
                            BetaApplyStatus status = response.getValue();
                            listener.onResponse(status == null ? 0 : status.getStatus());
                        } else if (errorListener != null) {
                            errorListener.onErrorResponse(
                                    new VolleyError("apply status code " + response.getCode()));
                        }
                    }
                }, errorListener);
    }

    /**
     * Unlike the status request, a non-200 code is not treated as an error here: the listener gets
     * false. Only transport or parse failures reach errorListener.
     */
    public FastJsonRequest getBetaApplyRequest(boolean showFinance, String accessToken, final Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        String url = showFinance ? "https://finance.example/oauth/user_bill/finance_apply"
                : "https://finance.example/oauth/user_bill/loan_apply";
        Pair<String, String> pair = new Pair<>("access_token", accessToken);
        List<Pair<String,String>> list = new ArrayList<>(1);
        list.add(pair);
        return new FastJsonRequest<ResultModel<BetaApplyResult>>(url,
                list,
                new TypeReference<ResultModel<BetaApplyResult>>() {},
                new Response.Listener<ResultModel<BetaApplyResult>>() {
                    @Override
                    public void onResponse(ResultModel<BetaApplyResult> response) {
                        if (response.getCode() == 200) {
                            BetaApplyResult result = response.getValue();
                            // True only when the code is 200, a value is present and its result
                            // flag is set; all other cases report false.
                            listener.onResponse(result != null && result.isResult());
                        } else
                            listener.onResponse(false);
                    }
                }, errorListener);
    }

    /**
     * Uses the context passed in rather than mContext, so the caller decides which context the
     * auth request is built with.
     */
    public JsonAuthRequest<?> getAccountInfoRequest(Context context,
            Response.Listener<AccountInfo> listener, Response.ErrorListener errorListener) {

        TypeReference<ResultModel<AccountInfo>> type =
                new TypeReference<ResultModel<AccountInfo>>() {
                };

        return new JsonAuthRequest<>(context, "https://wallet.example/oauth2/userinfo",
                type, listener, errorListener);
    }

    /**
     * Get AccountInfo synchronized
     *
     * @param context
     * @param timeoutMs
     * @return
     */
    public AccountInfo getAccountInfoSync(Context context, long timeoutMs) {

        // The waiter connects the asynchronous Volley callbacks to the blocking return below: the
        // success path hands it the AccountInfo and the error path signals failure.
        final RequestSyncWaiter<AccountInfo> accountWaiter = new RequestSyncWaiter<>();
        JsonAuthRequest<?> request = getAccountInfoRequest(context,
                new Response.Listener<AccountInfo>() {
                    @Override
                    public void onResponse(AccountInfo response) {
                        accountWaiter.onResult(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        accountWaiter.onError();
                    }
                });

        // The request must be queued before waiting; waiting first would block with nothing in
        // flight to complete the waiter.
        VolleyManager.getInstance().addToRequestQueue(request);
        // Blocks the calling thread for up to timeoutMs and returns what the waiter yields, so
        // this must run on a thread that is free to block.
        return accountWaiter.waitResult(timeoutMs);
    }

    /**
     * Built like the other asset requests, but passes 1 instead of 0 as the fourth JsonAuthRequest
     * argument. No extra parameters are sent.
     */
    public JsonAuthRequest<?> getMineAssetSwitchRequest(
            Response.Listener<MineAssetSwitchInfo> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<MineAssetSwitchInfo>> type =
                new TypeReference<ResultModel<MineAssetSwitchInfo>>() {
                };
        return new JsonAuthRequest<>(mContext,
                "https://finance.example/oauth/asset/switch_funds",
                type,
                1,
                null,
                listener, errorListener);
    }

    /**
     * Passes 0 and a null parameter list, so only what JsonAuthRequest adds by itself is sent.
     */
    public JsonAuthRequest<?> getMineAssetRequest(Response.Listener<MineAssetInfo> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<MineAssetInfo>> type =
                new TypeReference<ResultModel<MineAssetInfo>>() {
                };
        return new JsonAuthRequest<>(mContext,
                "https://finance.example/oauth/asset/get",
                type,
                0,
                null,
                listener, errorListener);
    }

    /**
     * Built the same way as getMineAssetRequest, with a different endpoint and result type.
     */
    public JsonAuthRequest<?> getMineRedeemRequest(
            Response.Listener<MineLastRedeemInfo> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<MineLastRedeemInfo>> type =
                new TypeReference<ResultModel<MineLastRedeemInfo>>() {
                };
        return new JsonAuthRequest<>(mContext,
                "https://finance.example/oauth/order/financial/advance_notice",
                type,
                0,
                null,
                listener, errorListener);
    }

    /**
     * The finance and insurance count requests share MineBusinessCountInfo as their result type
     * and differ only in endpoint.
     */
    public JsonAuthRequest<?> getFinanceCountRequest(
            Response.Listener<MineBusinessCountInfo> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<MineBusinessCountInfo>> type =
                new TypeReference<ResultModel<MineBusinessCountInfo>>() {
                };
        return new JsonAuthRequest<>(mContext,
                "https://finance.example/oauth/order/financial/effect_count",
                type,
                0,
                null,
                listener, errorListener);
    }

    public JsonAuthRequest<?> getInsuranceCountRequest(
            Response.Listener<MineBusinessCountInfo> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<MineBusinessCountInfo>> type =
                new TypeReference<ResultModel<MineBusinessCountInfo>>() {
                };
        return new JsonAuthRequest<>(mContext,
                "https://finance.example/oauth/order/insurance/effect_count",
                type,
                0,
                null,
                listener, errorListener);
    }

    //实名认证状态请求
    public EncryptJsonAuthRequest<?> getIdentityVerifiedRequest(
            Response.Listener<MineVerifiedInfo> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<MineVerifiedInfo>> type =
                new TypeReference<ResultModel<MineVerifiedInfo>>() {
                };
        // A null parameter list means the request carries only what EncryptJsonAuthRequest adds
        // itself; the response is decrypted into MineVerifiedInfo.
        return new EncryptJsonAuthRequest<>(mContext,
                "https://finance.example/v2/oauth/user/real_name/status",
                type,
                null,
                listener, errorListener);
    }

    //实名认证详情请求
    public EncryptJsonAuthRequest<?> getIdentityVerifiedDetailRequest(
            Response.Listener<VerifiedInfo> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<VerifiedInfo>> type =
                new TypeReference<ResultModel<VerifiedInfo>>() {
                };
        // Same shape as the status request, but it returns the full VerifiedInfo record instead of
        // the status.
        return new EncryptJsonAuthRequest<>(mContext,
                "https://finance.example/v2/oauth/user/real_name/detail",
                type,
                null,
                listener, errorListener);
    }

    public EncryptJsonAuthRequest<?> getBankCardCountRequest(
            Response.Listener<MineBusinessCountInfo> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<MineBusinessCountInfo>> type =
                new TypeReference<ResultModel<MineBusinessCountInfo>>() {
                };
        // Parameters are assembled here rather than by generateCommonPayPwdReqParams because the
        // signing call uses false instead of true.
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        String userId = "";
        try {
            // If the account lookup throws, for example when no account is signed in, userId stays
            // empty and the plain text becomes "user_id=".
            userId = AccountAssist.getMzAccount(mContext).name;
        } catch (Exception e) {
            LogUtils.e("getBankCardCountRequest **** get user_id failed.");
        }
        String param =  "";
        try {
            // If encryption throws, param stays "" and the request is still built and returned
            // with an empty value.
            param = RSARC4Coder.requestEncryptAndSign("user_id=" + userId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add(new Pair<String, String>("value", param));
        return new EncryptJsonAuthRequest<>(mContext,
                "https://pay.example/oauth/secure/bank/count",
                type,
                params,
                listener, errorListener);
    }

    public EncryptJsonAuthRequest<?> getLoanCountRequest(
            Response.Listener<MineLoanCountInfo> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<MineLoanCountInfo>> type =
                new TypeReference<ResultModel<MineLoanCountInfo>>() {
                };
        // Starts from the base class's common gateway parameters; the method name and an empty
        // biz_content are appended before signing, because only the signed result is sent.
        List<Pair<String, String>> commonParams = generateReqParams();
        Pair<String, String> method = new Pair<String, String>("api_method", "api.loan.record.count");
        commonParams.add(method);
        commonParams.add(new Pair<String, String>("biz_content", ""));
        String param =  "";
        try {
            // The sign string is built from every pair collected so far, so any pair added after
            // this line would not reach the server.
            String signString = generatePendingSignString(commonParams);
            param = RSARC4Coder.requestEncryptAndSign(signString, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The gateway gets one field, "value"; the common parameters, api_method and biz_content
        // travel only inside the encrypted string.
        List<Pair<String, String>> lastParams = new ArrayList<Pair<String, String>>();
        lastParams.add(new Pair<String, String>("value", param));
        return new EncryptJsonAuthRequest<>(mContext,
                "https://loan.example/oauth/api/gateway",
                type,
                lastParams,
                listener, errorListener);
    }

    /**
     * The location comes last in the parameter list, unlike the other builders, and may be null.
     */
    public EncryptJsonAuthRequest<?> getCurrentLocationInfo(
            Response.Listener<LocationInfo> listener,
            Response.ErrorListener errorListener, LocationUtil.LocationInfo info) {
        TypeReference<ResultModel<LocationInfo>> type =
                new TypeReference<ResultModel<LocationInfo>>() {
                };
        List<Pair<String, String>> commonParams = generateReqParams();
        Pair<String, String> method = new Pair<String, String>("api_method", "api.common.location.getdistrictareaid");
        commonParams.add(method);
        LocationGPSInfo locationGPSInfo = new LocationGPSInfo();
        // A coordinate of exactly 0 counts as unknown and is sent as an empty string; for example
        // mLongitude 113.5 gives "113.5", while 0 or a null info gives "".
        locationGPSInfo.device_longitude = (info != null && info.mLongitude != 0) ? String.valueOf(info.mLongitude) : "";
        locationGPSInfo.device_latitude = (info != null && info.mLatitude != 0) ? String.valueOf(info.mLatitude) : "";
        // biz_content is the fastjson serialization of the GPS holder, so both coordinate fields
        // are sent as JSON strings.
        commonParams.add(new Pair<String, String>("biz_content", JSONObject.toJSONString(locationGPSInfo)));
        String param =  "";
        try {
            // Same gateway flow as getLoanCountRequest: sign the full parameter list, encrypt it,
            // then wrap it as the single "value" field.
            String signString = generatePendingSignString(commonParams);
            param = RSARC4Coder.requestEncryptAndSign(signString, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Pair<String, String>> lastParams = new ArrayList<Pair<String, String>>();
        lastParams.add(new Pair<String, String>("value", param));
        return new EncryptJsonAuthRequest<>(mContext,
                "https://loan.example/oauth/api/gateway",
                type,
                lastParams,
                listener, errorListener);
    }

    /**
     * Returns a plain description of a request (URL, parameters and headers) rather than a Volley
     * request, so the caller decides how and when to send it.
     */
    public NetRequestInfo getUploadDeviceInfoRequestInfo() {
        NetRequestInfo info = new NetRequestInfo();
        info.url = "https://finance.example/public/security/device/upload";
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        String imei = CommonSysUtils.getDeviceIMEI();
        String serialNumber = CommonSysUtils.getDeviceSerialNumber();
        // TextUtils.isEmpty is true for null and for "", so a null serial, MAC or model becomes ""
        // instead of the text "null" in the concatenated string.
        if(TextUtils.isEmpty(serialNumber)){
            serialNumber = "";
        }
        String macAddress = NetUtils.getMACAddress(mContext);
        if(TextUtils.isEmpty(macAddress)){
            macAddress = "";
        }
        String deviceModel = Build.MODEL;
        if(TextUtils.isEmpty(deviceModel)){
            deviceModel = "";
        }
        String param = "";
        try {
            // The device fields are joined as a query-style string in fixed order, imei, sn, mac,
            // model, before encryption; for example "imei=X&sn=&mac=&model=Y" when the serial and
            // MAC are empty.
            param = RSARC4Coder.requestEncryptAndSign("imei=" + imei +
                    "&sn=" + serialNumber +
                    "&mac=" + macAddress +
                    "&model=" + deviceModel, false);
        } catch (Exception e){
            LogUtils.e(e);
        }
        // On an encryption failure the error is logged and an empty value is still sent.
        params.add(new Pair<String, String>("value", param));
        info.params = params;
        // Headers are copied from BasicRequest so this request info carries the same constant
        // headers the auth requests use.
        info.headers = getConstantsHeaders();
        return info;
    }

    /**
     * Converts the shared header map into a pair list; returns null when the map is null and an
     * empty list when the map has no entries.
     */
    private ArrayList<Pair<String, String>> getConstantsHeaders() {
        Map<String, String> headers = BasicRequest.getConstantHeaders();
        ArrayList<Pair<String, String>> result = null;
        if (headers != null) {
            result = new ArrayList<>();
            // Entry order follows the map's own iteration order, so the header order depends on
            // which Map type BasicRequest returns.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                result.add(new Pair<String, String>(entry.getKey(), entry.getValue()));
            }
        }
        return result;
    }

    /**
     * Unlike the device upload, these parameters are sent as plain fields without encryption: a
     * fixed product code and a JSON data field.
     */
    public NetRequestInfo getVerifyNewPhoneInsuranceRequestInfo() {
        NetRequestInfo info = new NetRequestInfo();
        info.url = "https://finance.example/public/product/insurance/verify";
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        String imei = CommonSysUtils.getDeviceIMEI();
        String deviceModel = Build.MODEL;
        NewPhoneBrokenModel model = new NewPhoneBrokenModel();
        // The IMEI fills the device_serial_no field of the model, and a null or empty IMEI or
        // model becomes "" before serialization.
        model.device_serial_no = TextUtils.isEmpty(imei) ? "" : imei;
        model.device_model = TextUtils.isEmpty(deviceModel) ? "" : deviceModel;
        params.add(new Pair<String, String>("product_code", "zhongan_new_screen_broken"));
        params.add(new Pair<String, String>("data", JSONObject.toJSONString(model)));
        info.params = params;
        info.headers = getConstantsHeaders();
        return info;
    }

    /**
     * Shared by the three pay-password requests: it builds one "value" pair from the encrypted
     * user id, with true as the second signing argument, where the other builders pass false.
     */
    private List<Pair<String, String>> generateCommonPayPwdReqParams() {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        String userId = "";
        try {
            // A failed account lookup is logged and signing goes ahead with "user_id=", so the
            // pay-password requests are still built.
            userId = AccountAssist.getMzAccount(mContext).name;
        } catch (Exception e) {
            LogUtils.e("generateCommonPayPwdReqParams **** get user_id failed.");
        }
        String param = "";
        try {
            param = RSARC4Coder.requestEncryptAndSign("user_id=" + userId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add(new Pair<String, String>("value", param));

        return params;
    }

    @Override
    public EncryptJsonAuthRequest<?> getPayPwdStatus(Response.Listener<PayPwdStatus> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<PayPwdStatus>> type =
                new TypeReference<ResultModel<PayPwdStatus>>() {
                };
        // The encrypted parameter list is built again on each call, so each request gets its own
        // signature.
        EncryptJsonAuthRequest<?> request = new EncryptJsonAuthRequest<>(mContext,
                "https://pay.example/oauth/paypwd/get_status",
                type, generateCommonPayPwdReqParams(), listener, errorListener);

        // setUsePwdKey is called on every pay-password request, and its return value is what
        // callers receive.
        return request.setUsePwdKey();
    }

    @Override
    public EncryptJsonAuthRequest<?> try2SetPayPwd(Response.Listener<PayPwdTry> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<PayPwdTry>> type =
                new TypeReference<ResultModel<PayPwdTry>>() {
                };
        EncryptJsonAuthRequest<?> request = new EncryptJsonAuthRequest<>(mContext,
                "https://pay.example/oauth/paypwd/to_set",
                type,
                generateCommonPayPwdReqParams(),
                listener, errorListener);

        // Same construction as getPayPwdStatus with a different endpoint and result type;
        // setUsePwdKey must still be applied.
        return request.setUsePwdKey();
    }

    @Override
    public EncryptJsonAuthRequest<?> try2ModifyPayPwd(Response.Listener<PayPwdModification> listener,
                                                      Response.ErrorListener errorListener) {
        TypeReference<ResultModel<PayPwdModification>> type =
                new TypeReference<ResultModel<PayPwdModification>>() {
                };
        EncryptJsonAuthRequest<?> request = new EncryptJsonAuthRequest<>(mContext,
                "https://pay.example/oauth/paypwd/to_modify",
                type,
                generateCommonPayPwdReqParams(),
                listener, errorListener);

        // Same pattern as the other two pay-password requests.
        return request.setUsePwdKey();
    }

    public JsonAuthRequest<?> getNewsAdvertRequest(Context context,
            String newsId, String disId,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {

        TypeReference<ResultModel<String>> type =
                new TypeReference<ResultModel<String>>() {
                };
        // newsId and disId are added as given; null values are not replaced.
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("newsId", newsId));
        params.add(new Pair<String, String>("disId", disId));
        JsonAuthRequest<String> request = new JsonAuthRequest<String>(context,
                "http://wallet.example/news/ad",
                type,
                0,
                params,
                listener, errorListener) {
            // The anonymous subclass overrides enableToken to return false, so this request is
            // built without a token.
            @Override
            protected boolean enableToken() {
                return false;
            }
        };

        return request;
    }

    public BasicRequest<?> getNewsAdvertJsRequest(Context context,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Returns the script body as a raw string through StringAuthRequest, with no ResultModel
        // unwrapping.
        BasicRequest<?> request = new StringAuthRequest(context,
                "https://static.example/news/news_detail_insert_id.js",
                listener, errorListener) {
            // As with the news ad request, enableToken returns false.
            @Override
            protected boolean enableToken() {
                return false;
            }
        };

        return request;
    }

    /**
     * Unlike getMineNoticeReq, a missing key still calls the listener, passing an empty string, so
     * callers always get a callback on success.
     */
    public FastJsonRequest getTrustHostRequest(final Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        Uri.Builder builder =
                Uri.parse("https://wallet.example/webservice/setting/get").buildUpon();
        builder.appendQueryParameter("propertyKeys", "wallet.trust.host");
        return new FastJsonRequest<ResultModel<Map<String, String>>>(builder.toString(),
                new TypeReference<ResultModel<Map<String, String>>>() {
                },
                new Response.Listener<ResultModel<Map<String, String>>>() {
                    @Override
                    public void onResponse(ResultModel<Map<String, String>> response) {
                        Map<String, String> map = response.getValue();
                        if (map.containsKey("wallet.trust.host")) {
                            String entry = map.get("wallet.trust.host");
                            listener.onResponse(entry);
                        } else {
                            listener.onResponse("");
                        }
                    }
                }, errorListener);
    }

    public EncryptJsonAuthRequest<?> getOpenId(
            String productName,
            Response.Listener<OpenIdModel> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<OpenIdModel>> type =
                new TypeReference<ResultModel<OpenIdModel>>() {
                };
        // Signing follows the other gateway requests, but the product name goes in its own
        // "product" pair rather than in biz_content.
        List<Pair<String, String>> commonParams = generateReqParams();
        Pair<String, String> method = new Pair<String, String>("api_method", "api.loan.cp.openid");
        commonParams.add(method);
        commonParams.add(new Pair<String, String>("product", productName));
        String param = "";
        try {
            String signString = generatePendingSignString(commonParams);
            param = RSARC4Coder.requestEncryptAndSign(signString,  false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the encrypted string goes out, as the single "value" field.
        List<Pair<String, String>> commonParams1 = new ArrayList<Pair<String, String>>();
        commonParams1.add(new Pair<String, String>("value", param));

        return new EncryptJsonAuthRequest<>(mContext,
                "https://loan.example/oauth/api/gateway",type,
                commonParams1,
                listener, errorListener);
    }

    public EncryptJsonAuthRequest<?> getLoanRedirectUrl(
            String productName,
            Response.Listener<LoanEnterUrlModel> listener,
            Response.ErrorListener errorListener) {
        TypeReference<ResultModel<LoanEnterUrlModel>> type =
                new TypeReference<ResultModel<LoanEnterUrlModel>>() {
                };
        // Here the product name is sent as the biz_content value itself, not wrapped in JSON.
        List<Pair<String, String>> commonParams = generateReqParams();
        Pair<String, String> method = new Pair<String, String>("api_method", "api.user.loan.h5.enter");
        commonParams.add(method);
        commonParams.add(new Pair<String, String>("biz_content", productName));
        String param = "";
        try {
            // As in the other gateway calls, a signing failure leaves value empty and the request
            // is still returned.
            String signString = generatePendingSignString(commonParams);
            param = RSARC4Coder.requestEncryptAndSign(signString,  false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Pair<String, String>> commonParams1 = new ArrayList<Pair<String, String>>();
        commonParams1.add(new Pair<String, String>("value", param));

        return new EncryptJsonAuthRequest<>(mContext,
                "https://loan.example/oauth/api/gateway",type,
                commonParams1,
                listener, errorListener);
    }
}
