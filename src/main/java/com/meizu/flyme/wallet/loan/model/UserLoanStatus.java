/*
 * Named int values for the account_status and limit_apply_status fields of UserLoanStatusInfo.
 * They are plain int constants, not an enum, so any other integer the server sends is still stored
 * but has no name here.
 */
package com.meizu.flyme.wallet.loan.model;

public class UserLoanStatus {
    /**
     * Account states, 0 to 2, compared against UserLoanStatusInfo.account_status.
     */
    public static final int ACCOUNT_NON_REGISTERED = 0;
    public static final int ACCOUNT_REGISTERED = 1;
    public static final int ACCOUNT_FREEZE = 2;

    /**
     * Limit application states, 0 to 10, compared against UserLoanStatusInfo.limit_apply_status.
     */
    public static final int LIMIT_APPLY_STATUS_NON_APPLY = 0;
    public static final int LIMIT_APPLY_STATUS_APPLY_PROCESSING = 1;
    public static final int LIMIT_APPLY_STATUS_APPLY_REJECT = 2;
    public static final int LIMIT_APPLY_STATUS_APPLY_SUCCESS = 3;
    public static final int LIMIT_APPLY_STATUS_LIMIT_FREEZE = 4;
    public static final int LIMIT_APPLY_STATUS_LIMIT_EXPIRED = 5;
    public static final int LIMIT_APPLY_STATUS_SCORE_PROBLEM = 6;
    public static final int LIMIT_APPLY_STATUS_LIMIT_NO_SURPLUS = 7;
    public static final int LIMIT_APPLY_STATUS_APPLY_FAIL = 8;
    public static final int LIMIT_APPLY_STATUS_LOAN_DUE = 9;
    public static final int LIMIT_APPLY_STATUS_OTHER_CHANNEL_USER = 10;
}
