/*
 * Detects and expands placeholder query values in hierarchical URIs. isMacroUrl reports whether
 * any query parameter's whole value is one of six placeholder tokens, compared ignoring case.
 * replaceMacros rebuilds the query, swaps each such token for a device or app value from the
 * private getters, and copies every other parameter as it was. Both methods are static and keep no
 * state. The getters catch exceptions, so a failed lookup falls back to an empty string instead of
 * stopping the rewrite.
 */
package com.velrodor.common.scheme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tormetra.TAFManager;

import java.util.Set;

/**
 * Macro Url构建器
 */
public final class MacroUrlBuilder {

    /**
     * 判断是否是带有宏参数的Url
     *
     * @param url Url
     * @return true或者false
     */
    public static boolean isMacroUrl(String url) {
        // Opaque URIs such as "mailto:x" have no query to inspect, and getQueryParameterNames
        // throws for them, so they are rejected first.
        Uri uri = Uri.parse(url);
        if (null == uri || !uri.isHierarchical()) {
            return false;
        }

        Set<String> paramNames = uri.getQueryParameterNames();
        if (paramNames == null || paramNames.isEmpty()) {
            return false;
        }

        for (String paramName : paramNames) {
            // getQueryParameter returns only the first, decoded value for a name. The token must
            // be the entire value, so "id=x${up_guid}" does not count as a macro.
            String paramValue = uri.getQueryParameter(paramName);
            if ("${up_guid}".equalsIgnoreCase(paramValue)
                    || "${up_imei}".equalsIgnoreCase(paramValue)
                    || "${up_mac}".equalsIgnoreCase(paramValue)
                    || "${up_sysver}".equalsIgnoreCase(paramValue)
                    || "${up_appver}".equalsIgnoreCase(paramValue)
                    || "${up_phone}".equalsIgnoreCase(paramValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 替换url中的macro url。
     * 如 http://baidu.com/xx?id=${up_guid}&test=2
     * 则解析为 http://baidu.com/xx?id=O123231312322&test=2
     *
     * @param context Context
     * @param url Url
     * @return 替换之后的Url
     */
    public static String replaceMacros(Context context, String url) {
        Uri uri = Uri.parse(url);
        if (null == uri || !uri.isHierarchical()) {
            return url;
        }

        Set<String> paramNames = uri.getQueryParameterNames();
        if (paramNames == null || paramNames.isEmpty()) {
            return url;
        }

        // buildUpon keeps the scheme, authority, path and fragment. clearQuery then drops the old
        // query so the loop can append each name once. A name repeated in the input keeps only its
        // first value, so "?a=1&a=2" becomes "?a=1".
        Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();

        for (String paramName : paramNames) {
            String paramValue = uri.getQueryParameter(paramName);
            if ("${up_guid}".equalsIgnoreCase(paramValue)) {
                builder.appendQueryParameter(paramName, TAFManager.getGUIDString(context));
            } else if ("${up_imei}".equalsIgnoreCase(paramValue)) {
                // If the telephony lookup throws, this appends an empty value.
                builder.appendQueryParameter(paramName, getImei(context));
            } else if ("${up_mac}".equalsIgnoreCase(paramValue)) {
                builder.appendQueryParameter(paramName, getMacAddress(context));
            } else if ("${up_sysver}".equalsIgnoreCase(paramValue)) {
                // The platform API level as a decimal string, for example "28".
                builder.appendQueryParameter(paramName, String.valueOf(Build.VERSION.SDK_INT));
            } else if ("${up_appver}".equalsIgnoreCase(paramValue)) {
                builder.appendQueryParameter(paramName, getAppVersion(context));
            } else if ("${up_phone}".equalsIgnoreCase(paramValue)) {
                builder.appendQueryParameter(paramName, getPhoneModel(context));
            } else {
                // Parameters that are not tokens are copied unchanged, and appendQueryParameter
                // encodes them again.
                builder.appendQueryParameter(paramName, paramValue);
            }
        }
        return builder.build().toString();
    }

    private static String getImei(Context context) {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getDeviceId();
        } catch (Exception ignored) {
        }
        return result;
    }

    private static String getMacAddress(Context context) {
        String result = "";
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan != null ? wifiMan.getConnectionInfo() : null;
            result = wifiInfo != null ? wifiInfo.getMacAddress() : "";
        } catch (Exception ignored) {
        }

        // Colons become dashes, so "AA:BB" becomes "AA-BB". A null address becomes "".
        return result != null ? result.replace(":", "-") : "";
    }

    private static String getAppVersion(Context context) {
        String result = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 asks only for the basic package info, which is enough to read versionName.
            PackageInfo packageInfo = packageManager != null ? packageManager.getPackageInfo(context.getPackageName(), 0) : null;
            result = packageInfo != null ? packageInfo.versionName : "";
        } catch (Exception ignored) {
        }
        // Spaces are stripped, so "1.2 beta" becomes "1.2beta". A null versionName becomes "".
        return result != null ? result.replace(" ", "") : "";
    }

    private static String getPhoneModel(Context context) {
        String result = Build.MODEL;
        // Spaces are removed from the model name so that it sits in the query without encoded
        // blanks.
        return result != null ? result.replace(" ", "") : "";
    }

}
