/*
 * Builds Volley requests for the loan features. Most of them go to one gateway URL. Each gateway
 * call names a business method from LoanRequestParam, wraps it and an optional JSON body through
 * generateEncryptSignValue, and posts the result as the single "value" parameter. The response is
 * unwrapped from ResultModel into the listener's type. Every method only constructs and returns
 * the request, so the caller must still enqueue it. getNeedShowAgreement skips the encrypted
 * envelope and uses its own URL.
 */
package com.meizu.flyme.wallet.loan.request;

import android.content.Context;
import android.util.Pair;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.meizu.flyme.wallet.loan.model.LoanCoupon;
import com.meizu.flyme.wallet.loan.model.LoanCouponAcceptResult;
import com.meizu.flyme.wallet.loan.model.LoanCouponStatus;
import com.meizu.flyme.wallet.loan.model.LoanRepayModel;
import com.meizu.flyme.wallet.loan.model.ShowFinanceAgreementResult;
import com.meizu.flyme.wallet.loan.model.UserLoanStatusInfo;
import com.meizu.flyme.wallet.loan.model.UserRepayInfo;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.network.BaseRequestManager;
import com.meizu.flyme.wallet.network.auth.EncryptJsonAuthRequest;
import com.meizu.flyme.wallet.network.auth.JsonAuthRequest;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LoanRequestManager extends BaseRequestManager {

    /**
     * Lazily created process-wide instance, guarded by the synchronized getInstance.
     */
    private static LoanRequestManager sInstance;

    /**
     * Whichever Context arrives on the first call is the one handed to the base class; contexts
     * passed later are ignored.
     */
    public static synchronized LoanRequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoanRequestManager(context);
        }
        return sInstance;
    }

    private LoanRequestManager(Context context) {
        super(context);
    }

    /**
     * Starts from the base class's common request parameters and appends the method name and the
     * business content. It flattens them with generatePendingSignString and passes the string to
     * the security wrapper for encryption and signing. Any exception is logged and swallowed, so
     * the method then returns "" and the request is still built with an empty value. The work
     * happens when the request is built, so a retried request reuses the same value.
     */
    private String generateEncryptSignValue(String bizApiMethod, String bizParamString) {
        List<Pair<String, String>> reqParams = generateReqParams();
        reqParams.add(new Pair<String, String>("api_method", bizApiMethod));
        // An empty bizParamString is passed by every caller except acceptLoanActivityCoupon.
        reqParams.add(new Pair<String, String>("biz_content", bizParamString));

        String encryptAndSignParam = "";
        try {
            final String needEncryptStr = generatePendingSignString(reqParams);
            encryptAndSignParam = WalletPluginWrapperFactory.getSecurityWrapper().requestEncryptAndSign(needEncryptStr, false);
        } catch (Exception e) {
            LogUtils.e("encryptAndSign request params failed !");
            e.printStackTrace();
        }

        return encryptAndSignParam;
    }

    public EncryptJsonAuthRequest<?> getUserLoanStatus(Response.Listener<UserLoanStatusInfo> successListener,
                                           Response.ErrorListener errorListener) {

        List<Pair<String, String>> params = new ArrayList<>();
        // The business body is empty; the gateway learns what is wanted only from the method name.
        String encryptAndSignParam = generateEncryptSignValue(LoanRequestParam.LOAN_TAB.AccountStatus.API_VALUE, "");
        params.add(new Pair<String, String>("value", encryptAndSignParam));
        // Unlike the other gateway calls, this anonymous subclass overrides forceInvalidateToken
        // to return true; what that changes is decided in EncryptJsonAuthRequest.
        return new EncryptJsonAuthRequest<UserLoanStatusInfo>(mContext, "https://loan.wallet.example/oauth/api/gateway",
                new TypeReference<ResultModel<UserLoanStatusInfo>>(){}, params, successListener, errorListener) {
            @Override
            protected boolean forceInvalidateToken() {
                return true;
            }
        };
    }

    /**
     * Same envelope as the other gateway calls, using the Repayment method name; the listener
     * receives UserRepayInfo.
     */
    public EncryptJsonAuthRequest<?> getUserRepayInfo(Response.Listener<UserRepayInfo> successListener,
                                                       Response.ErrorListener errorListener) {
        List<Pair<String, String>> params = new ArrayList<>();
        String encryptAndSignParam = generateEncryptSignValue(LoanRequestParam.LOAN_TAB.Repayment.API_VALUE, "");
        params.add(new Pair<String, String>("value", encryptAndSignParam));
        return new EncryptJsonAuthRequest<UserRepayInfo>(mContext, "https://loan.wallet.example/oauth/api/gateway",
                new TypeReference<ResultModel<UserRepayInfo>>(){}, params, successListener, errorListener);
    }

    /**
     * Asks for the coupon count and reduction amount; the listener receives LoanCouponStatus.
     */
    public EncryptJsonAuthRequest<?> getLoanCouponStatus(Response.Listener<LoanCouponStatus> successListener,
                                           Response.ErrorListener errorListener) {

        List<Pair<String, String>> params = new ArrayList<>();
        String encryptAndSignParam = generateEncryptSignValue(LoanRequestParam.LOAN_TAB.Coupon.STATUS_API_VALUE, "");
        params.add(new Pair<String, String>("value", encryptAndSignParam));
        return new EncryptJsonAuthRequest<>(mContext, "https://loan.wallet.example/oauth/api/gateway",
                new TypeReference<ResultModel<LoanCouponStatus>>(){}, params, successListener, errorListener);
    }

    /**
     * Fetches the current activity coupon; callers can use LoanCoupon.available() to check that
     * the key fields arrived.
     */
    public EncryptJsonAuthRequest<?> queryLoanActivityCoupon(Response.Listener<LoanCoupon> successListener,
                                                  Response.ErrorListener errorListener) {

        List<Pair<String, String>> params = new ArrayList<>();
        String encryptAndSignParam = generateEncryptSignValue(LoanRequestParam.LOAN_TAB.Coupon.ACTIVITY_API_VALUE, "");
        params.add(new Pair<String, String>("value", encryptAndSignParam));
        return new EncryptJsonAuthRequest<>(mContext, "https://loan.wallet.example/oauth/api/gateway",
                new TypeReference<ResultModel<LoanCoupon>>(){}, params, successListener, errorListener);
    }

    /**
     * The only call here with a non-empty business body. The given activity id is spliced into the
     * JSON as is, without quotes, so it appears as a bare value.
     */
    public EncryptJsonAuthRequest<?> acceptLoanActivityCoupon(String activityId, Response.Listener<LoanCouponAcceptResult> successListener,
                                                           Response.ErrorListener errorListener) {
        String paramStr = "{\"coupon_activity_id\":" + activityId + "}";
        List<Pair<String, String>> params = new ArrayList<>();
        String encryptAndSignParam = generateEncryptSignValue(LoanRequestParam.LOAN_TAB.Coupon.OBTAIN_API_VALUE, paramStr);
        params.add(new Pair<String, String>("value", encryptAndSignParam));
        return new EncryptJsonAuthRequest<>(mContext, "https://loan.wallet.example/oauth/api/gateway",
                new TypeReference<ResultModel<LoanCouponAcceptResult>>(){}, params, successListener, errorListener);
    }

    /**
     * The payload reaches the listener as a String, not as a typed model like the other calls, so
     * parsing is left to the caller.
     */
    public EncryptJsonAuthRequest<?> getLoanProductList(Response.Listener<String> successListener,
                                                      Response.ErrorListener errorListener) {
        List<Pair<String, String>> params = new ArrayList<>();
        String encryptAndSignParam = generateEncryptSignValue(LoanRequestParam.LOAN_TAB.LOAN_LIST.PRODUCT_VALUE, "");
        params.add(new Pair<String, String>("value", encryptAndSignParam));
        return new EncryptJsonAuthRequest<>(mContext, "https://loan.wallet.example/oauth/api/gateway",
                new TypeReference<ResultModel<String>>(){}, params, successListener, errorListener);
    }

    /**
     * The listener receives LoanRepayModel, whose list holds LoanRepayInfo entries.
     */
    public EncryptJsonAuthRequest<?> getLoanRepayList(Response.Listener<LoanRepayModel> successListener,
                                                        Response.ErrorListener errorListener) {
        List<Pair<String, String>> params = new ArrayList<>();
        String encryptAndSignParam = generateEncryptSignValue(LoanRequestParam.LOAN_TAB.LOAN_LIST.REPAY_VALUE, "");
        params.add(new Pair<String, String>("value", encryptAndSignParam));
        return new EncryptJsonAuthRequest<>(mContext, "https://loan.wallet.example/oauth/api/gateway",
                new TypeReference<ResultModel<LoanRepayModel>>(){}, params, successListener, errorListener);
    }

    /**
     * Goes straight to the agreement URL as a POST with null parameters, with no encrypted or
     * signed envelope.
     */
    public JsonAuthRequest<?> getNeedShowAgreement(Response.Listener<ShowFinanceAgreementResult> successListener,
                                                   Response.ErrorListener errorListener) {

        return new JsonAuthRequest<>(mContext, LoanRequestParam.Finance.SHOW_AGREEMENT.URL, new TypeReference<ResultModel<ShowFinanceAgreementResult>>() {
        }, Request.Method.POST, null, successListener, errorListener);
    }
}
