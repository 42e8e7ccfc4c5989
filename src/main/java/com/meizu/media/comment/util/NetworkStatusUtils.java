/*
 * Classifies the active network connection into a short string that is used among the request
 * parameters.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusUtils {
    /** "wifi", "mobile", or "off" without a connection. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A null context, a missing service, no active network, or a network not yet connected all
        // give "off"; any connected type other than Wi-Fi, Ethernet included, counts as "mobile".
        if (info == null || !info.isConnected()) return "off";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
