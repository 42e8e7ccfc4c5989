package com.velrodor.threeparty.pay;

import android.view.View;

/** The pay test screen's 微信 button: pays a 0.01 test order through {@link UPPay}. */
final class WeixinPayClickListener implements View.OnClickListener {

    private final Test activity;

    WeixinPayClickListener(Test activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayOrder order = new PayOrder.Builder("test").setPayChannel(UPPay.PAYMENT_WEIXIN)
                .setOrderNo("T" + System.currentTimeMillis()).setOrderName("test").setFee(0.01).build();
        new UPPay(activity).startPay(activity, order);
    }
}
