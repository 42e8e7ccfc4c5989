// Stand-in for the vendor pay SDK (com.meizu.open.pay.sdk), which no registry serves. There is no
// payment service here: every order is answered, on the main thread, as not paid
// (RESULT_NOT_PAID with a message).
package com.meizu.open.pay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meizu.account.pay.ExtPayListener;
import com.meizu.account.pay.FlymePayListener;
import com.meizu.account.pay.IPayController;

public class MzOpenPayPlatform {
    public static final int RESULT_NOT_PAID = 1;
    public static final String MESSAGE_NOT_PAID = "本机无法支付，订单未支付";

    public static IPayController flymePay(Context context, String orderInfo, String token, FlymePayListener listener) {
        return answer(listener, null);
    }

    public static IPayController flymePayPreSelectCoupon(Context context, String orderInfo, String coupon, String token,
            FlymePayListener listener) {
        return answer(listener, null);
    }

    public static IPayController extOpenPay(Context context, String order, String token, ExtPayListener listener) {
        return answer(null, listener);
    }

    public static IPayController extPayPreSelectCoupon(Context context, String order, String coupon, String token,
            ExtPayListener listener) {
        return answer(null, listener);
    }

    private static IPayController answer(final FlymePayListener flyme, final ExtPayListener ext) {
        final boolean[] released = {false};
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (released[0]) {
                    return;
                }
                if (flyme != null) {
                    flyme.onPayResult(RESULT_NOT_PAID, null, MESSAGE_NOT_PAID);
                } else if (ext != null) {
                    ext.onPayResult(RESULT_NOT_PAID, null, MESSAGE_NOT_PAID);
                }
            }
        });
        return new IPayController() {
            @Override
            public void releasePay() {
                released[0] = true;
            }
        };
    }
}
