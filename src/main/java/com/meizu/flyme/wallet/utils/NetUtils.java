/*
 * Reports whether the device is online and reads the Wi-Fi MAC address. Both connectivity checks
 * go through getActiveNetworkInfo, which returns null for a null context or a missing
 * ConnectivityManager, so both checks then give false. getMACAddress first reads the wlan0
 * interface and then falls back to the WifiManager connection info. It logs and swallows
 * exceptions at each step and returns "" when neither step yields an address.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state helpers.
 */
public class NetUtils {

    /**
     * True when there is an active network and it is connected, whatever its type.
     */
    public static boolean checkNetConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Same as checkNetConnected, but a connected mobile network gives false because the type must
     * be Wi-Fi.
     */
    public static boolean checkWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The Wi-Fi MAC address, or "" when none can be read. */
    public static String getMACAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // When wlan0 has no hardware address, the scan stops and the method falls through
                // to the WifiManager lookup.
                if (mac == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Formatter treats a negative byte as unsigned, so byte -85 gives "ab". The
                    // bytes are joined by colons, as in "00:1a:ab".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        try {
            // Reached when no wlan0 address was found or the scan threw. The service is looked up
            // on the application context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // Both lookups failed or returned nothing.
        return "";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
