package com.meizu.flyme.wallet;

import android.app.Application;
import android.content.Context;

import com.meizu.flyme.wallet.common.CommonInitManager;
import com.meizu.flyme.wallet.plugin.wrapper.FutureWrapperImpl;
import com.meizu.flyme.wallet.plugin.wrapper.PageStartWrapperImpl;
import com.meizu.flyme.wallet.plugin.wrapper.SecurityWrapperImpl;
import com.meizu.flyme.wallet.plugin.wrapper.UsageStatsWrapperImpl;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.CommonSysUtils;

/**
 * The wallet's application (InitApp extends it): the app-wide set-up that the rest of the code
 * expects to find done. It keeps its own instance, since InitApp's sInstance hides it.
 */
public class WalletApplication extends Application {

    private static WalletApplication sInstance;

    public static WalletApplication getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CommonSysUtils.mContext = getApplicationContext();
        CommonInitManager.init(this, false);
        WalletPluginWrapperFactory.setPageStartWrapper(new PageStartWrapperImpl());
        WalletPluginWrapperFactory.setSecurityWrapper(new SecurityWrapperImpl());
        WalletPluginWrapperFactory.setsUsageStatsWrapper(new UsageStatsWrapperImpl());
        WalletPluginWrapperFactory.setFutureWrapper(new FutureWrapperImpl());
    }
}
