/*
 * Contract for spotting payment URLs in a hybrid page: parsePayMethod sorts a URL into a
 * PayMethod, and handlePayMethod acts on it and reports whether it did.
 */
package com.meizu.flyme.stepinsurancelib.pay;

import android.app.Activity;

import com.meizu.flyme.stepinsurancelib.hybrid.HybridView;

public interface PayActionHandler {
    enum  PayMethod {
        WECHAT, // 微信app支付
        WECHAT_H5, // 微信H5支付
        ALIPAY, // 支付宝app支付
        ALIPAY_H5, // 支付宝H5支付
        UNSUPPORTED // 未知支付方式
    }

    //支付宝客户端包名
    public static final String ALI_PAY_PKG = "com.eg.android.AlipayGphone";

    PayMethod parsePayMethod(String url);

    boolean handlePayMethod(Activity activity, HybridView hybridView, PayMethod payMethod, String url, String returnUrl);


}
