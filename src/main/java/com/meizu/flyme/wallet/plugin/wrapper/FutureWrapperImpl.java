/*
 * A feature switch that reports a key as enabled only when it equals one of six fixed keys; any
 * other key, including null, gives false.
 */
package com.meizu.flyme.wallet.plugin.wrapper;

public class FutureWrapperImpl implements IFutureWrapper {
    private static final String KEY_NEWS = "news";
    private static final String KEY_PLUGIN_H5 = "plugin_h5";
    private static final String KEY_LOAN_FENQILE = "loan_fenqile";
    private static final String KEY_LOAN_BAIDU = "loan_baidu";
    private static final String KEY_PLUGIN_WEB = "plugin_web";
    private static final String KEY_INIT_LOAN_SDK = "init_loan_sdk";

    @Override
    public boolean futureEnable(String key) {
        // Calling equals on the constants rather than on the key means a null key returns false
        // instead of throwing.
        return KEY_NEWS.equals(key) || KEY_PLUGIN_H5.equals(key) || KEY_LOAN_FENQILE.equals(key) || KEY_LOAN_BAIDU.equals(key) || KEY_PLUGIN_WEB.equals(key)||KEY_INIT_LOAN_SDK.equals(key);
    }
}
