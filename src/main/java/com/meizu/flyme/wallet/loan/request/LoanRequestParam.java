/*
 * Groups the constant strings that LoanRequestManager uses. The LOAN_TAB values are the api_method
 * names sent inside the encrypted gateway envelope, and Finance holds the agreement endpoint.
 */
package com.meizu.flyme.wallet.loan.request;

import com.meizu.flyme.wallet.network.BaseRequestParam;

public class LoanRequestParam extends BaseRequestParam{

    /**
     * The nested interfaces have no access modifier, so their constants are visible only inside
     * this package; each also inherits the members of LOAN_HOST.
     */
    public final static class LOAN_TAB {
        interface AccountStatus extends LOAN_HOST {
            String API_VALUE = "api.user.account.status";
        }

        interface Repayment extends LOAN_HOST {
            String API_VALUE = "api.repay.installment.recentoverview";
        }

        /**
         * Three method names on one coupon feature: the count, the activity query and the
         * assignment used when accepting.
         */
        interface Coupon extends LOAN_HOST {
            String STATUS_API_VALUE = "api.activity.coupon.count";
            String ACTIVITY_API_VALUE = "api.activity.coupon.activityquery";
            String OBTAIN_API_VALUE = "api.activity.coupon.assign";
        }

        interface LOAN_LIST extends LOAN_HOST {
            String PRODUCT_VALUE = "api.loan.product.list";
            String REPAY_VALUE = "api.loan.repay.list";
        }
    }

    public final static class Finance{
        /**
         * Public, unlike the LOAN_TAB interfaces; getNeedShowAgreement reads URL from here.
         */
        public interface SHOW_AGREEMENT {
            String URL = "https://finance.wallet.example/oauth/user/show_disclaimer";
            String KEY_TOKEN = "access_token";
        }
    }
}
