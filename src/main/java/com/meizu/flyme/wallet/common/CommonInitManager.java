package com.meizu.flyme.wallet.common;

import android.content.Context;

import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * Shared start of the wallet code: keeps the application context for the classes that have no
 * context of their own. Without init, the running application's context is used.
 */
public class CommonInitManager {
    private static Context sAppContext;
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDebug = debug;
    }

    public static Context getAppContext() {
        return sAppContext != null ? sAppContext : InitApp.getAppContext();
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
