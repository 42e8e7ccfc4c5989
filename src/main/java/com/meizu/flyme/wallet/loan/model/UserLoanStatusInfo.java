/*
 * Payload of getUserLoanStatus. The snake_case public fields take their matching JSON keys
 * directly.
 */
package com.meizu.flyme.wallet.loan.model;

public class UserLoanStatusInfo {
    /**
     * Compared against the UserLoanStatus ACCOUNT_* constants.
     */
    public int account_status;
    /**
     * Compared against the UserLoanStatus LIMIT_APPLY_STATUS_* constants.
     */
    public int limit_apply_status;
    public int repay_method;
    public String fee_rate;
    public String day_rate;
    public String mz_day_rate;
    public String service_link_url;
    public String status_tips;
    public String status_remark;
    public double total_limit;
    public double remain_limit;
    public boolean is_employee;
}
