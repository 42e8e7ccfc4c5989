/*
 * Starts payments for the page through UPPay and tracks the pending order; results come back as
 * broadcasts to PayResultReceiver, which is registered on attach and unregistered on destroy. It
 * also relays "uidAuthFailed" as a broadcast and opens "tel" links. payInProgress is set once a
 * payment is handed to UPPay and cleared by the receiver, so a second "payOrder" in between only
 * replaces the callback.
 */
package com.velrodor.investmentadviser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.hybrid.core.HybridCallback;
import com.velrodor.hybrid.core.HybridJsHandler;
import com.velrodor.hybrid.core.HybridSession;
import com.velrodor.hybrid.core.HybridWebView;
import com.velrodor.threeparty.pay.PayOrder;
import com.velrodor.threeparty.pay.UPPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * plugin
 *
 */
public class PayPlugin extends HybridJsHandler {

    private HybridCallback callback;

    private String payChannel;

    /**
     * Package-visible so PayResultReceiver can read it; it stays null until the first payment
     * starts, and the receiver ignores broadcasts until then.
     */
    String orderNo;

    /**
     * True from a successful UPPay start until PayResultReceiver receives either pay broadcast.
     */
    boolean payInProgress;

    String openId;

    /**
     * Kept as an Object and added to the order only in test mode when its text is non-empty.
     */
    Object openPlat;

    String newsType;

    /**
     * The same instance is registered in onAttach and unregistered in onDestroy, so onDestroy
     * depends on onAttach having run first.
     */
    final BroadcastReceiver receiver = new PayResultReceiver(this);

    @Override
    public void onAttach(HybridSession hybridSession, HybridWebView hybridWebView) {
        super.onAttach(hybridSession, hybridWebView);
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPPay.ACTION_PAY_FINISHED");
        filter.addAction("UPPay.ACTION_PAY_MESSAGE_RETURN");
        // Listens for the two actions PayResultReceiver handles: the finished payment and the
        // message return.
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public boolean execute(final String action, final JSONObject params, final HybridCallback callback) throws JSONException {
        if (TextUtils.equals(action, "payOrder")) {
            // The newest callback is kept even while a payment is under way, so an error reply
            // from startPay goes to the latest caller.
            this.callback = callback;
            if (!payInProgress) {
                startPay(params);
            }
            return true;
        } else if(TextUtils.equals(action, "uidAuthFailed")) {
            Intent intent = new Intent("UPUPNEWS.UidAuthFailed");
            getContext().sendBroadcast(intent);
            return true;
        } else if(TextUtils.equals(action, "tel")) {
            if(params != null && params.has("url")) {
                String url = params.getString("url");
                Uri uri = Uri.parse(url);
                // A url with any other scheme returns false, whereas UserInfoPlugin answers true
                // for the same case.
                if (!"tel".equalsIgnoreCase(uri.getScheme())) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        // Reached for unknown actions and for "tel" without a url.
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
    }

    private void startPay(JSONObject params) {
        if (params == null) {
            return;
        }
        // Refreshed from the plugin params on every start, and again on each result broadcast.
        openId = getParam("openid").toString();
        openPlat = getParam("openplat");
        newsType = getParam("newstype").toString();
        try {
            if (getContext() instanceof UpWebViewActivity) ((UpWebViewActivity) getContext()).showProgress();
            // A missing "prdt_desc" throws just like the other three keys, and the exception
            // message goes to the page as "msg".
            String fee = params.getString("fee");
            String payChannel = params.getString("pay_channel");
            String orderNo = params.getString("order_no");
            String orderName = params.getString("prdt_desc");
            double price = 0.0;
            try {
                // An unparsable fee becomes 0.0: "12.50" gives 12.5, and "abc" gives 0.0.
                price = Double.parseDouble(fee);
            } catch (Exception e) {}
            this.payChannel = payChannel;
            this.orderNo = orderNo;
            // The queue name is "ADR_" plus the app package, for example "ADR_com.example.app".
            final String queueName = "ADR_" + getContext().getPackageName();
            UPPay upPay = new UPPay(getContext());
            PayOrder.Builder builder = new PayOrder.Builder(queueName)
                    .setPayChannel(this.payChannel)
                    .setOrderNo(orderNo)
                    .setOrderName(orderName)
                    .setOrderDesc(orderName)
                    .setFee(price)
                    .setOpenId(openId);
            // openplat is passed only in test mode and only when it is non-empty.
            if (UPInvestmentAdviser.isTest && openPlat != null && !TextUtils.isEmpty(openPlat.toString())) {
                builder.setOpenPlat(openPlat.toString());
            }
            upPay.startPay(((Activity) getContext()), builder.build());
            // Set only after startPay returns without throwing, so a failed start leaves a retry
            // possible.
            payInProgress = true;
        } catch (Exception e) {
            e.printStackTrace();
            // an order refused before it is sent (no fee, channel or number): the page hears it
            if (getContext() instanceof UpWebViewActivity) ((UpWebViewActivity) getContext()).hideProgress();
            if (callback != null) {
                try {
                    JSONObject answer = new JSONObject();
                    answer.put("ret", -1);
                    // String.valueOf turns a null exception message into "null" rather than
                    // failing.
                    answer.put("msg", String.valueOf(e.getMessage()));
                    callback.onResult(answer);
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
