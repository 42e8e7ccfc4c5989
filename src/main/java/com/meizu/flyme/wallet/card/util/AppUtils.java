/*
 * Reads package metadata for this app, or for a named package, through PackageManager using the
 * application context from InitApp. Each lookup has a no-argument form that uses this app's own
 * package name. An empty package name or any exception gives "" for the string lookups and -1 for
 * the version code. isSystemApp keeps its answer in a static field after the first success.
 */
package com.meizu.flyme.wallet.card.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * 获取APP信息
 */
public final class AppUtils {

    /**
     * Cached FLAG_SYSTEM result; it stays null until isSystemApp first succeeds.
     */
    private static Boolean sIsSystemApp;

    public static String getAppPackageName(){
        return InitApp.getAppContext().getPackageName();
    }

    public static String getAppName() {
        return getAppName(InitApp.getAppContext().getPackageName());
    }

    public static String getAppName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageManager pm = InitApp.getAppContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // The label is the application's display name as resolved by loadLabel.
            return packageInfo == null ? null : packageInfo.applicationInfo.loadLabel(pm).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppPath() {
        return getAppPath(InitApp.getAppContext().getPackageName());
    }

    public static String getAppPath(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageInfo packageInfo = InitApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            // sourceDir is the path of the package's installed APK.
            return packageInfo == null ? null : packageInfo.applicationInfo.sourceDir;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppVersionName() {
        return getAppVersionName(InitApp.getAppContext().getPackageName());
    }

    public static String getAppVersionName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageInfo packageInfo = InitApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            // Logs whether the package has the FLAG_SYSTEM bit set.
            Log.d("AppUtils", "packageName = " + packageName + ", is system app = " +
                    ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
            return packageInfo == null ? null : packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getAppVersionCode() {
        return getAppVersionCode(InitApp.getAppContext().getPackageName());
    }

    public static int getAppVersionCode(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            PackageInfo pi = InitApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            // Returns the integer versionCode, or -1 when no PackageInfo is returned.
            return pi == null ? -1 : pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 是否是系统应用
     */
    public static boolean isSystemApp() {
        // A cached answer is returned at once. After an exception nothing is cached, so the next
        // call tries again.
        if (sIsSystemApp != null) {
            return sIsSystemApp;
        }
        try {
            sIsSystemApp = (InitApp.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            return sIsSystemApp;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
