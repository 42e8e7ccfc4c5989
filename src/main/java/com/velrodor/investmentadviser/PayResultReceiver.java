/*
 * Handles UPPay broadcasts for the PayPlugin's pending order. On a finished payment it loads the
 * signed pay-result page into the plugin's WebView and sets whether the hosting page may go back.
 * On a message return it hides the progress indicator. Both actions clear payInProgress and
 * refresh openid, openplat and newstype from the plugin params.
 */
package com.velrodor.investmentadviser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.investmentadviser.helpers.CryptoUtils;

class PayResultReceiver extends BroadcastReceiver {
    final PayPlugin owner;

    PayResultReceiver(PayPlugin payPlugin) {
        owner = payPlugin;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // a payment is answered to the page that ordered it (an adviser page or the stock home's tab)
        if (owner.orderNo == null) {
            // No order has been started yet, so the broadcast changes nothing, not even
            // payInProgress.
            return;
        }
        UpWebViewActivity page = owner.getContext() instanceof UpWebViewActivity ? (UpWebViewActivity) owner.getContext() : null;
        owner.payInProgress = false;

        owner.openId = owner.getParam("openid").toString();
        owner.openPlat = owner.getParam("openplat");
        owner.newsType = owner.getParam("newstype").toString();

        if (TextUtils.equals("UPPay.ACTION_PAY_FINISHED", action)) {
            // A missing result extra reads as -1 and is handled as a failure.
            int result = intent.getIntExtra("UPPay.EXTRA_RESULT", -1);
            String curOrderNo = intent.getStringExtra("UPPay.EXTRA_OREDRNO");
            // The order number from the broadcast wins, and an empty or missing one falls back to
            // the plugin's orderNo; for example, extra "" with orderNo "A1" signs and sends "A1".
            String signature = CryptoUtils.buildSignatureWithTwoParams(owner.openId, owner.newsType, TextUtils.isEmpty(curOrderNo) ? owner.orderNo : curOrderNo, owner.getContext());
            String resultUrl = UserSession.resultUrl + "?" + "openid=" + owner.openId + "&sign=" + signature + "&order_no=" + (TextUtils.isEmpty(curOrderNo) ? owner.orderNo : curOrderNo);

            // The result page loads for every result code, before the toast and the back-button
            // handling.
            owner.getWebView().loadUrl(resultUrl);
            if (result == 0 && !TextUtils.isEmpty(UserSession.resultUrl)) {
                // Back is disabled only when the payment succeeded and a result URL is set; any
                // code other than 0, -2 and -1 leaves back as it was.
                if (page != null) page.setDisableBack(true);
            } else if (result == -2) {
                Toast.makeText(owner.getContext(), "支付取消", Toast.LENGTH_SHORT).show();
                if (page != null) page.setDisableBack(false);
            } else if (result == -1) {
                Toast.makeText(owner.getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                if (page != null) page.setDisableBack(false);
            }
        } else if (TextUtils.equals("UPPay.ACTION_PAY_MESSAGE_RETURN", action) && page != null) {
            page.hideProgress();
        }
    }
}
