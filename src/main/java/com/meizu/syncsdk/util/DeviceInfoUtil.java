/*
 * Gathers the device fields for a sync request: the IMEI and serial come from the phone helper,
 * the OS string from Build.DISPLAY, and the network kind from the active connection. Each call
 * reads fresh values and caches nothing.
 */
package com.meizu.syncsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.meizu.cloud.common.phone.PhoneUtils;

/**
 * Device fields sent with each sync request.
 */
public class DeviceInfoUtil {

    public static String getImei(Context context) {
        return PhoneUtils.getPhoneImei(context);
    }

    public static String getSn() {
        return PhoneUtils.getPhoneSn();
    }

    public static String getOsVersion() {
        return Build.DISPLAY;
    }

    /** "wifi", the mobile subtype name, or "none". */
    public static String getNetInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like having no active network, so the result is
        // "none" instead of a crash.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
    }
}
