/*
 * Constants for the e-cash feature: the API host, the H5 page addresses opened through
 * IPageStartListener, the server endpoints, and the request parameter names and values they take.
 */
package com.meizu.flyme.wallet.ecash;

public class EcashRequestParam {
    static final String ECASH_HOTS = "https://api.wallet.example";

    public static final String URL_ECASH_MAIN_PAGE = "https://h5.wallet.example/index.html";
    public static final String URL_ECASH_UPGRADE_PAGE = "https://h5.wallet.example/#/verify";
    public static final String URL_ECASH_TRANS_PAGE = "https://h5.wallet.example/#/acctplus/charge";

    public static final String SHOW_TYPE_ALL = "0";

    public static class AuthBase {
        public static final String TOKEN = "access_token";
        public static final String VERSION = "version";
    }

    public static final class EcashFunctionStatus {
        public static final String URL = "https://finance.wallet.example/oauth/user_access/ecash_status";
        public static final String URL_ID_DETAIL =
                "https://api.wallet.example/oauth/acct/identity/query_detail";
    }

    /**
     * Extends AuthBase so the token and version parameter names can also be reached through
     * AccountInfo.
     */
    public static final class AccountInfo extends AuthBase {
        public static final String URL = "https://api.wallet.example/oauth/acct/query";
        public static final String SHOW_TYPE = "show_type";
    }

    public static final class EcashRate {
        public static final String URL = "https://api.wallet.example/public/sys_setting/server_config";
        public static final String PARAM_CONFIG_KEY = "config_key";
        /**
         * A comma-joined pair of config keys requested in one call to the EcashRate endpoint; the
         * second key matches the fund_product_tips field read from EcashRateInfo.
         */
        public static final String VALUE_SHOW_FUND_KEY = "show_fund_toast,fund_product_tips";
    }

    public static final String SERVER_VERSION_1 = "1.0";
}
