/*
 * Stand-in for the Alipay payment SDK, which no registry serves. A payment service is not rebuilt:
 * with no Alipay app nothing is ever paid, so every payment answers unpaid.
 * Outcome of an H5 payment: the result code and the page the payment returns to (empty when
 * unpaid).
 */
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String resultCode;
    private String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
