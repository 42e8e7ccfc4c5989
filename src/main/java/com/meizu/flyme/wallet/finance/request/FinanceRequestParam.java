/*
 * Holds the package-private URL, query parameter name and property key that the finance request
 * manager uses to ask for the tab list.
 */
package com.meizu.flyme.wallet.finance.request;

import com.meizu.flyme.wallet.network.BaseRequestParam;

public class FinanceRequestParam extends BaseRequestParam {
    public static final class FinanceTab {
        static final String URL = "https://api.example/webservice/setting/get";
        static final String PARAM_PROP = "propertyKeys";
        static final String KEY_PROP = "wallet.finance.tab.list";
    }
}
