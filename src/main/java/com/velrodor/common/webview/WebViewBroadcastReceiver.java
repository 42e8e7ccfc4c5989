/*
 * Relays two global broadcasts as local broadcasts for web view pages. A login-state change
 * becomes a bare local action. A payment-finished broadcast is forwarded with its result code and
 * error message copied over. Any other action, or a null intent, is ignored.
 */
package com.velrodor.common.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

/**
 * WebView相关广播接收器
 *
 */
final class WebViewBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // TextUtils.equals copes with a null action, which then matches neither branch.
        if (TextUtils.equals(action, "USER_LOGIN_STATE_CHANGE_ACTION")) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UPWebViewFragment.ACTION_LOGIN_STATE_CHANGE"));
        } else if (TextUtils.equals(action, "UPPay.ACTION_PAY_FINISHED")) {
            Intent resultIntent = new Intent("UPWebViewFragment.ACTION_PAY_FINISHED");
            // The result defaults to -1 when the extra is missing. A missing error message is
            // forwarded as null.
            resultIntent.putExtra("UPPay.EXTRA_RESULT", intent.getIntExtra("UPPay.EXTRA_RESULT", -1));
            resultIntent.putExtra("UPPay.EXTRA_ERROR_MESSAGE", intent.getStringExtra("UPPay.EXTRA_ERROR_MESSAGE"));
            LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
        }
    }
}
