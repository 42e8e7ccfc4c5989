package com.meizu.flyme.wallet.common.constant;

/**
 * Server settings of the wallet part. The base URL and the storage keys are placeholders: a run
 * maps the host to this machine (README) and the keys are not the maker's.
 */
public class Constant {
    /** Base URL of the /mz-wallet/router/* calls. */
    public static final String HOST = "https://wallet.example/";
    public static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    public static final String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
}
