/*
 * Data model for the account query response: a status number, a balance section and a plus
 * section. Public snake_case fields carry the JSON key names directly. getTestValue supplies a
 * sample payload with the same shape.
 */
package com.meizu.flyme.wallet.ecash.model;

public class EcashAccountInfo {
    /**
     * Named values for acct_status; the sample payload uses 2.
     */
    public static final int STATUS_OPEN_NULL = 0;
    public static final int STATUS_OPEN_BAL = 1;
    public static final int STATUS_OPEN_ALL = 2;


    public int acct_status;
    public AccountBalInfo acct_account_info;
    public AccountPlusInfo acctplus_account_info;

    @Override
    public String toString() {
        return "EcashAccountInfo{" +
                "acct_status=" + acct_status +
                ", acct_account_info=" + acct_account_info +
                ", acctplus_account_info=" + acctplus_account_info +
                '}';
    }

    /**
     * Returns a hand-written JSON sample with status 2 and both sections filled. Its keys,
     * including avaliable_bal, match the field names, so renaming a field means editing this
     * string too.
     */
    public static String getTestValue() {
        return "{\n" +
                "        \"acct_status\": 2,\n" +
                "        \"acct_account_info\":{\n" +
                "         \"avaliable_bal\":100,\n" +
                "         \"frozen_bal\":0\n" +
                "        },\n" +
                "        \"acctplus_account_info\":{\n" +
                "         \"total_asset\":120,\n" +
                "         \"profit_amt\":12.58,\n" +
                "         \"recent_profit_amt\":-2.18,\n" +
                "         \"recent_profit_time\":1447545600000,\n" +
                "         \"profit_updating\":0,\n" +
                "         \"timestamp\":1447547600000\n" +
                "        }\n" +
                "    }";
    }

    public static class AccountBalInfo {
        public double avaliable_bal;
        public double frozen_bal;
    }

    public static class AccountPlusInfo {
        public double total_asset;
        public double profit_amt;
        public double recent_profit_amt;

        public long recent_profit_time;
        public int profit_updating;
        public long timestamp;

        /**
         * Only 0 counts as complete; any other value, such as 1, means profit is still being
         * calculated.
         */
        public boolean isProfitComplete() {
            return profit_updating == 0;
        }

        /**
         * Returns recent_profit_amt unchanged, and it can be negative (the sample has -2.18).
         */
        public double getLatestProfitAmount() {
            return recent_profit_amt;
        }
    }
}
