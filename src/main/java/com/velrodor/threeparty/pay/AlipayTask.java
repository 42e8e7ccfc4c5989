/*
 * Runs one Alipay payment on the calling thread, waits for the SDK's result map, and turns its
 * status into a PayService broadcast. PayService creates it with the server's order string and the
 * requesting activity. The outcome goes back through notifyAliSuccess, notifyCancelled or
 * notifyFailed.
 */
package com.velrodor.threeparty.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONObject;

final class AlipayTask extends PayAction {
    final Activity activity;
    final AlipayOrder order;

    public AlipayTask(Context context, Activity activity, AlipayOrder order) {
        super(context);
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void run() {
        // The activity comes from a weak reference and may already be gone, so failure is
        // broadcast instead of starting the SDK.
        if (activity == null) {
            PayService.getInstance(context).notifyFailed();
            return;
        }

        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(order.orderInfo, true);

        if (result == null) {
            return;
        }

        String status = result.get("resultStatus");
        String resultStr = result.get("result");
        String aliOrderId = "";
        // A missing or malformed result string only leaves aliOrderId empty; the status below
        // still decides the outcome.
        try {
            JSONObject jsonObj = new JSONObject(resultStr);
            JSONObject response = jsonObj.getJSONObject("alipay_trade_app_pay_response");
            aliOrderId = response.getString("out_trade_no");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        PayLog.log("alipay payment result: %s", status);

        // Status 9000 counts as success and 6001 as a cancel; any other value, including null,
        // counts as failure.
        if (TextUtils.equals(status, "9000")) {
            PayService.getInstance(context).notifyAliSuccess(order.orderNo, aliOrderId);
        } else if (TextUtils.equals(status, "6001")) {
            PayService.getInstance(context).notifyCancelled();
        } else {
            PayService.getInstance(context).notifyFailed();
        }
    }
}
