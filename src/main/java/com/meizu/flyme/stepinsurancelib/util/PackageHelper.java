package com.meizu.flyme.stepinsurancelib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Installed-app checks and app-store downloads.
 */
public class PackageHelper {

    public static boolean hasPackageInstalled(Context context, String packageName) {
        return getPackageVersionCode(context, packageName) >= 0;
    }

    /** The installed version code, or -1 when the package is not installed. */
    public static int getPackageVersionCode(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Opens the app store's page of the package; false when no store can show it. */
    public static boolean downloadFromMStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
