/*
 * Reads this app's own versionCode through the package manager; any exception during the lookup
 * yields 0 instead.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;

/**
 * The app's own version code.
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
