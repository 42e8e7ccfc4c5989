/*
 * Queries the connectivity service for whether an active network is available and whether it is
 * Wi-Fi. Both checks return false when the service or the active network is absent.
 */
package com.ixterio.util.android

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {

        val manager = getConnectivityManager(context)

        if (manager != null) {
            val info = manager.activeNetworkInfo
            if (info != null) {
                return info.isAvailable
            }
        }

        return false
    }

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val manager = getConnectivityManager(context)

        val activeNetworkInfo = manager?.activeNetworkInfo
        // -1 marks a missing network and cannot match TYPE_WIFI.
        val networkType = activeNetworkInfo?.type ?: -1

        return networkType == ConnectivityManager.TYPE_WIFI
    }

    private fun getConnectivityManager(context: Context): ConnectivityManager? {
        // as? yields null rather than throwing if the service has another type.
        return context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }
}
