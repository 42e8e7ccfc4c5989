/*
 * Public entry point for starting payments, and home of the constants that describe their results.
 * startPay hands the order to the shared PayService. The answer comes later as an
 * ACTION_PAY_FINISHED broadcast whose EXTRA_RESULT is PAY_RESULT_OK, PAY_RESULT_CANCELED or
 * PAY_RESULT_ERROR, with order numbers on success. finishWeiXinPay maps a WeChat response onto the
 * same notifications.
 */
package com.velrodor.threeparty.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class UPPay {
    /**
     * Receivers must filter on this action, and the broadcast only reaches this app's package.
     */
    public static final String ACTION_PAY_FINISHED = "UPPay.ACTION_PAY_FINISHED";
    public static final String ACTION_PAY_MESSAGE_RETURN = "UPPay.ACTION_PAY_MESSAGE_RETURN";
    public static final String EXTRA_RESULT = "UPPay.EXTRA_RESULT";
    public static final String EXTRA_OREDRNO = "UPPay.EXTRA_OREDRNO";
    /**
     * Set only on Alipay success, and holds the out_trade_no read from Alipay's response.
     */
    public static final String EXTRA_ALI_OREDRNO = "UPPay.EXTRA_ALI_OREDRNO";

    /**
     * 支付成功
     */
    public static final int PAY_RESULT_OK = 0;
    /**
     * 支付取消
     */
    public static final int PAY_RESULT_CANCELED = -2;
    /**
     * 支付失败
     */
    public static final int PAY_RESULT_ERROR = -1;

    /**
     * 微信支付
     */
    public static final String PAYMENT_WEIXIN = "WX";
    /**
     * 支付宝支付
     */
    public static final String PAYMENT_ALIPAY = "ALI";

    private final Context appContext;

    /**
     * @param context Context
     */
    public UPPay(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * @param activity Activity
     * @param order    PayOrder
     */
    public void startPay(Activity activity, PayOrder order) {
        // Returns at once, because the HTTP request and the payment run on PayService's worker
        // thread.
        PayService.getInstance(appContext).requestCredential(activity, order);
    }

    /**
     * @param activity Activity
     * @return "0" 未安装微信；"1" 已安装微信
     */
    public static String isWXAppInstalled(Context activity) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(activity, null);
        boolean installed = mWxApi.isWXAppInstalled();
        return installed ? "1" : "0";
    }

    /**
     * @param resp PayResp
     */
    public void finishWeiXinPay(PayResp resp) {
        // Same mapping as UPPayWeiXinActivity.onResp: ERR_OK becomes success matched by prepay id,
        // ERR_USER_CANCEL becomes a cancel, and anything else becomes an error.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayService.getInstance(appContext).notifySuccessByPrepayId(resp.prepayId);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            PayService.getInstance(appContext).notifyCancelled();
        } else {
            PayService.getInstance(appContext).notifyFailed();
        }
    }

    public static void setTest(boolean useTest) {
    }
}
