/*
 * Static helpers that each read one device or app fact from Build, the package manager, network
 * interfaces, connectivity or display metrics, and return it as a string for event payloads. The
 * package and IP lookups turn any failure into an empty string, and the network lookup reports
 * "none".
 */
package com.ixterio.event.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for event payloads. Values the system does not give to apps (MAC, IMEI) are empty.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is whatever the manifest declares and may be null. Any lookup failure
            // gives an empty string instead.
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIpAddress(Context context) {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first IPv4
            // address that is not loopback. A null enumeration fails inside Collections.list and
            // ends in the catch, which gives an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        // Only TYPE_WIFI maps to "wifi"; every other connected type, ethernet included, reports
        // "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Gives the pixel size in the current orientation, e.g. 1080*1920 in portrait and
        // 1920*1080 in landscape.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getMacAddress(Context context) {
        return "";
    }

    public static String getImei(Context context) {
        return "";
    }
}
