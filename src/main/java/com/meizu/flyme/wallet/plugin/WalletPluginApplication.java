/*
 * Plugin application process setup: logs creation, applies the app theme, then runs the shared
 * common initialisation with the flag false.
 */
package com.meizu.flyme.wallet.plugin;

import android.app.Application;

import com.meizu.flyme.wallet.common.CommonInitManager;
import com.meizu.flyme.wallet.utils.LogUtils;

public class WalletPluginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("WalletPluginApplication create:1.0");
        setTheme(R.style.AppTheme);
        CommonInitManager.init(this, false);
    }
}
