/*
 * Activity with two buttons, one to try a WeChat payment and one to try an Alipay payment; each
 * finished payment appears as a toast through PayResultReceiver. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it listens only while the activity is alive.
 */
package com.velrodor.threeparty.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

public class Test extends Activity {
    final BroadcastReceiver receiver = new PayResultReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Button button1 = new Button(this);
        button1.setText("微信支付");
        button1.setOnClickListener(new WeixinPayClickListener(this));

        Button button2 = new Button(this);
        button2.setText("支付宝支付");
        button2.setOnClickListener(new AlipayClickListener(this));

        root.addView(button1);
        root.addView(button2);

        setContentView(root);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPPay.ACTION_PAY_FINISHED);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    final void startPayment(String payChannel) {
        // Builds a fixed test order of 0.01 under org PI, uses the current time in milliseconds as
        // the order number, and hands it to UPPay.
        PayOrder order = new PayOrder.Builder("PI")
                .setPayChannel(payChannel)
                .setOrderNo("" + System.currentTimeMillis())
                .setOrderName("测试订单")
                .setOrderDesc("测试订单")
                .setFee(0.01)
                .build();

        UPPay pay = new UPPay(this);
        pay.startPay(this, order);
    }
}
