/*
 * Stand-in for the Alipay payment SDK, which no registry serves. A payment service is not rebuilt:
 * with no Alipay app nothing is ever paid, so every payment answers unpaid.
 * fetchOrderInfoFromH5PayUrl still tells an Alipay cashier link (an alipay.com host with a query)
 * from other links, so pages keep their own handling of the rest.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Order failed: nothing was paid. */
    public static final String RESULT_UNPAID = "4000";
    private static final String MEMO = "支付宝不可用，订单未支付";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_UNPAID);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + RESULT_UNPAID + "};memo={" + MEMO + "};result={}";
    }

    /**
     * The order part (the query) of an Alipay cashier link, or "" for any other link.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String query = uri.getEncodedQuery();
        if (host == null || TextUtils.isEmpty(query)) {
            return "";
        }
        host = host.toLowerCase();
        if (host.equals("alipay.com") || host.endsWith(".alipay.com")) {
            return query;
        }
        return "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean isShowLoading) {
        return new H5PayResultModel(RESULT_UNPAID, "");
    }

    public String getVersion() {
        return "stand-in";
    }
}
