/*
 * Runs a plugin update check on the shared background executor and reports the outcome through an
 * optional callback. start posts checkAndUpdate for the main wallet plugin name; returnSuccess and
 * returnError map to onUpdateEnd(true) and onUpdateEnd(false).
 */
package com.meizu.flyme.wallet.plugin;

import android.content.Context;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.utils.LogUtils;

public class WalletPluginUpdateManager {

    public interface IPluginUpdateCallback {
        void onUpdateEnd(boolean success);
    }

    private Context mAppContext;
    private String mHostPackageName;
    private IPluginUpdateCallback mCallback;

    public WalletPluginUpdateManager(IPluginUpdateCallback callback) {
        // The context and package name come from the application singleton, so it must exist
        // before this constructor runs.
        mAppContext = WalletApplication.getInstance().getContext();
        mHostPackageName = mAppContext.getPackageName();
        mCallback = callback;
    }

    public void start() {
        LogUtils.d("start check update task");
        WalletPluginTaskExecutor.getInstance().exec(new Runnable() {
            @Override
            public void run() {
                checkAndUpdate(WalletPluginConstants.PLUGIN_NAME_WALLET_MAIN);
            }
        });
    }

    private void checkAndUpdate(String pluginName) {
        return;
    }

    private void returnSuccess() {
        if (mCallback != null) {
            mCallback.onUpdateEnd(true);
        }
    }

    private void returnError() {
        if (mCallback != null) {
            mCallback.onUpdateEnd(false);
        }
    }

    /**
     * Splits a version code into three groups of three decimal digits: for 2003004,
     * 2003004/1000000%1000=2, 2003004/1000%1000=3 and 2003004%1000=4, giving 2.3.4.
     */
    private String versionCodeToName(int code) {
        StringBuilder builder = new StringBuilder();
        builder.append(code / 1000000 % 1000).append('.');
        builder.append(code / 1000 % 1000).append('.');
        builder.append(code % 1000);
        return builder.toString();
    }
}
