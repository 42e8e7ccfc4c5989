/*
 * Static helpers for the application context, the debug flag, device id, connectivity and storage
 * checks. Every permission-gated query first calls hasPermission, which treats any exception
 * during the check as denied. Each query then returns a fallback value (null, 0, false, or true
 * for network availability) instead of throwing when the permission is missing or the system call
 * fails. The debug flag is computed once and cached in a volatile field.
 */
package com.tormetra.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

public final class AndroidUtils {

    /**
     * 0 means not yet checked, 1 not debuggable, 2 debuggable.
     */
    private static volatile int debugState = 0;

    /**
     * An Application is returned as is; otherwise its application context, falling back to the
     * given context when that is null.
     */
    public static Context toApplicationContext(Context context) {
        if (context instanceof Application) {
            return context;
        }
        Context appContext = context.getApplicationContext();
        return (appContext != null) ? appContext : context;
    }

    public static boolean isDebuggable(Context c) {
        // Reads the manifest flag only while the cache is 0; concurrent first calls all write the
        // same value.
        if (debugState == 0) {
            ApplicationInfo info = c.getApplicationInfo();
            if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debugState = 2;
            } else {
                debugState = 1;
            }
        }
        return debugState == 2;
    }

    public static String getDeviceId3(Context contet) {
        // Returns null when the phone-state permission is missing or the lookup throws.
        if (hasPermission(contet, "android.permission.READ_PHONE_STATE")) {
            try {
                TelephonyManager tmManager = (TelephonyManager) contet.getSystemService(Context.TELEPHONY_SERVICE);
                String szImei = tmManager.getDeviceId();
                return szImei;
            }
            catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static int getNetworkType(Context context) {
        // Codes: 0 for no permission, no active connection, or a type other than Wi-Fi or mobile;
        // 1 Wi-Fi; 2 for EDGE, GPRS or CDMA; 4 for LTE; 3 for any other mobile subtype, e.g. HSPA.
        if (hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            NetworkInfo info = null;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
            }
            catch (Exception e) {
                // ignored
            }

            if (info != null && info.isConnectedOrConnecting()) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    // wifi
                    return 1;
                }
                else if (type == ConnectivityManager.TYPE_MOBILE) {
                    // mobile
                    int subType = info.getSubtype();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            // 2g
                            return 2;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            // 4g
                            return 4;

                        default:
                            // 3g
                            return 3;
                    }
                }
            }
        }
        return 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Without the permission the network is assumed available, so callers go ahead and try;
        // with it, a failed lookup counts as offline.
        if (hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            NetworkInfo info = null;
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivity.getActiveNetworkInfo();
            }
            catch (Exception e) {
                // ignored
            }
            return info != null && info.isConnectedOrConnecting();
        }
        return true;
    }

    public static boolean hasExternalStorage(Context context) {
        try {
            // True only when the write permission is held and storage is mounted; anything else,
            // including an exception, gives false.
            if (hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String storeState = Environment.getExternalStorageState();
                return Environment.MEDIA_MOUNTED.equals(storeState);
            }
        }
        catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // -1 is not PERMISSION_GRANTED, so a checkPermission call that throws reads as denied.
        int permissionCheck = -1;
        try {
            permissionCheck = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        }
        catch (Exception e) {
            // ignored
        }
        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }

}
