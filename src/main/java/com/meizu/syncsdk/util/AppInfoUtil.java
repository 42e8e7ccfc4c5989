package com.meizu.syncsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's version, sent with each sync request.
 */
public class AppInfoUtil {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
