/*
 * Carries the coupon summary that LoanRequestManager.getLoanCouponStatus hands to its listener: a
 * count and a reduction amount kept as text.
 */
package com.meizu.flyme.wallet.loan.model;

public class LoanCouponStatus {
    private int count;
    private String reduction_amt;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getReduction_amt() {
        return reduction_amt;
    }

    public void setReduction_amt(String reduction_amt) {
        this.reduction_amt = reduction_amt;
    }

    @Override
    public String toString() {
        // The amount is printed without quotes, unlike the string fields in LoanCoupon.toString.
        return "LoanCouponStatus={" +
                "count=" + count +
                ", reduction_amt=" + reduction_amt +
                '}';
    }
}
