package com.meizu.flyme.wallet.loan.model;

/**
 * Answer of the coupon obtain call: whether the coupon was granted.
 */
public class LoanCouponAcceptResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
