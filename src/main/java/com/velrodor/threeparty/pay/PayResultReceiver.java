/*
 * Turns payment-finished broadcasts into a short toast for the user; the Test activity registers
 * it.
 */
package com.velrodor.threeparty.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

class PayResultReceiver extends BroadcastReceiver {
    final Test activity;

    PayResultReceiver(Test activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(UPPay.ACTION_PAY_FINISHED, intent.getAction())) {
            // A missing result extra reads as -1, the error code, so it shows the failure text, as
            // does any value other than 0 or -2.
            int result = intent.getIntExtra(UPPay.EXTRA_RESULT, -1);
            String toast = result == UPPay.PAY_RESULT_OK ? "支付成功" : result == UPPay.PAY_RESULT_CANCELED ? "支付取消" : "支付失败";
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }
}
