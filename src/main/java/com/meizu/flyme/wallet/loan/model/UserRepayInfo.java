/*
 * Payload of getUserRepayInfo, with the amounts as doubles and the repay day as text.
 */
package com.meizu.flyme.wallet.loan.model;

public class UserRepayInfo {
    public String auto_repay_day;
    public double due_amt;
    public boolean is_loan;
    public double should_repay_amt;
}
