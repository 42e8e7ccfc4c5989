/*
 * Reads device identifiers for the app. Each getter returns "" instead of null. The telephony and
 * Wi-Fi getters also turn any thrown exception, such as one from a missing permission, into "".
 */
package com.bratetra.udid.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device's identifiers; an identifier the app may not read is "". */
public final class DeviceUtils {
    /**
     * True for null, empty or whitespace-only text; for example "  " trims to length 0 and counts
     * as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        // The try covers the service lookup and the read, so a refused permission gives "" rather
        // than reaching the caller.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Unlike the other getters there is no try here, so an exception from the settings
        // provider reaches the caller.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // Every step is null-checked, so a missing service or connection info yields ""
            // instead of a NullPointerException.
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
