/*
 * Starts a WeChat payment from the parameters the server returned, by registering the server's app
 * id and sending a PayReq to the WeChat app. The result arrives later in UPPayWeiXinActivity. This
 * task reports only failure, when it cannot send the request.
 */
package com.velrodor.threeparty.pay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

final class WxPayTask extends PayAction {
    final WxOrder order;

    public WxPayTask(Context context, WxOrder order) {
        super(context);
        this.order = order;
    }

    @Override
    public void run() {
        IWXAPI wechat = null;
        boolean sent = false;

        // Any empty parameter skips the SDK entirely and goes straight to the failure report.
        if (isOrderValid(order)) {
            wechat = WXAPIFactory.createWXAPI(context, null);
            if (wechat.registerApp(order.appId)) {
                PayReq req = new PayReq();
                req.appId = order.appId;
                req.partnerId = order.partnerId;
                req.prepayId = order.prepayId;
                req.nonceStr = order.nonceStr;
                req.timeStamp = order.timeStamp;
                req.packageValue = order.packageValue;
                req.sign = order.sign;
                req.extData = "";

                // On a true return, reporting is left to the WeChat callback; a false return is
                // reported as failure below.
                sent = wechat.sendReq(req);
            }
        }

        if (!sent) {
            PayLog.log("start weiXin payment failed");
            PayService.getInstance(context).notifyFailed();
        }
    }

    /**
     * Requires all seven fields that PayReq takes besides extData to be non-null and non-empty.
     */
    private boolean isOrderValid(WxOrder order) {
        if (TextUtils.isEmpty(order.appId)) {
            return false;
        }

        if (TextUtils.isEmpty(order.partnerId)) {
            return false;
        }

        if (TextUtils.isEmpty(order.prepayId)) {
            return false;
        }

        if (TextUtils.isEmpty(order.nonceStr)) {
            return false;
        }

        if (TextUtils.isEmpty(order.timeStamp)) {
            return false;
        }

        if (TextUtils.isEmpty(order.packageValue)) {
            return false;
        }

        if (TextUtils.isEmpty(order.sign)) {
            return false;
        }

        return true;
    }
}
