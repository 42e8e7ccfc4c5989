package com.velrodor.threeparty.pay;

import android.view.View;

/** The pay test screen's 支付宝 button: pays a 0.01 test order through {@link UPPay}. */
final class AlipayClickListener implements View.OnClickListener {

    private final Test activity;

    AlipayClickListener(Test activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayOrder order = new PayOrder.Builder("test").setPayChannel(UPPay.PAYMENT_ALIPAY)
                .setOrderNo("T" + System.currentTimeMillis()).setOrderName("test").setFee(0.01).build();
        new UPPay(activity).startPay(activity, order);
    }
}
