/*
 * Static helpers that read device, package and connection details and describe crashes for the
 * logging models. Network reporting takes three steps. isNetworkAvailable checks for an active
 * network. getNetworkType2 reduces the connection to a category code: "4" for Wi-Fi, "3"/"2"/"1"
 * for mobile generations, "0" for anything else. getNetworkDescription turns that code into text,
 * adding a carrier name taken from the subscriber ID for mobile links. The crash helpers unwrap a
 * Throwable into either a short location tag or a full stack trace. Several lookups catch failures
 * and fall back to a fixed value or null.
 */
package com.beltezo.kinglogsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * 设备工具类
 */
public class DeviceUtils {

    /**
     * Groups TelephonyManager radio types into "1", "2" and "3", which getNetworkDescription
     * labels 2G, 3G and 4G. Any other type, including unknown ones, gives "0".
     */
    private static String toNetworkCategory(int networkType)
    {
        switch (networkType)
        {
            case TelephonyManager.NETWORK_TYPE_GPRS :
            case TelephonyManager.NETWORK_TYPE_EDGE :
            case TelephonyManager.NETWORK_TYPE_CDMA :
            case TelephonyManager.NETWORK_TYPE_1xRTT :
            case TelephonyManager.NETWORK_TYPE_IDEN:{
                return "1";
            }
            case TelephonyManager.NETWORK_TYPE_UMTS :
            case TelephonyManager.NETWORK_TYPE_EVDO_0 :
            case TelephonyManager.NETWORK_TYPE_EVDO_A :
            case TelephonyManager.NETWORK_TYPE_HSDPA :
            case TelephonyManager.NETWORK_TYPE_HSUPA :
            case TelephonyManager.NETWORK_TYPE_HSPA :
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:{
                return "2";
            }
            case TelephonyManager.NETWORK_TYPE_LTE:{
                return "3";
            }
            default:{
                return "0";
            }
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取崩溃时的代码位置（最顶层业务代码位置）
     * @param context 上下文
     * @param throwable Throwable
     */
    public static String getCrashLocation(Context context, Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        // Follows getCause down to the root cause. The self-reference check stops at a Throwable
        // whose cause is itself.
        while (throwable.getCause() != null && throwable.getCause() != throwable) {
            throwable = throwable.getCause();
        }
        StackTraceElement[] trace = throwable.getStackTrace();
        final String exceptionType = throwable.toString();

        StringBuilder b = new StringBuilder();
        // Keeps the part of toString before the first colon, that is the class name without its
        // message. For example, "java.lang.IllegalStateException: boom" becomes
        // "java.lang.IllegalStateException".
        final int index = exceptionType.indexOf(":");
        if (index == -1) {
            b.append(exceptionType);
        } else {
            b.append(exceptionType.substring(0, index));
        }

        if (trace != null && trace.length > 0) {
            int i = 0;
            for (; i < trace.length; i++) {
                StackTraceElement element = trace[i];
                // Picks the first frame whose class name contains the app's package name, so the
                // tag points at app code rather than framework frames.
                if (element.getClassName().contains(context.getPackageName())) {
                    break;
                }
            }
            // 没有匹配的业务代码时取栈顶
            if (i >= trace.length) {
                // With no app frame, the top frame is used. A result looks like
                // "java.lang.IllegalStateException(MainActivity.java:42)".
                i = 0;
            }
            StackTraceElement element = trace[i]; // 取第一个符合的
            if (element != null) {
                b.append("(").append(element.getFileName())//
                        .append(":").append(element.getLineNumber()).append(")");
            }
        }
        return b.toString();
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        final StringWriter sw = new StringWriter(256);
        final PrintWriter pw = new PrintWriter(sw, false);
        // Writes the full trace, including every "Caused by" section, into the buffer.
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static Integer getVersionCode(Context context) {
        int code = 0;
        try {
            // A missing package returns null. Otherwise the manifest versionCode is boxed into the
            // Integer.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return code;
    }

    public static String getVersionName(Context context) {
        String name = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns null when the package is missing. versionName itself may also be null if the
            // manifest sets none.
            name = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return name;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a missing phone-state permission, yields "unknown". A device
            // without an ID can still return null.
            return mTelephonyManager.getDeviceId();
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getNetworkDescription(Context context) {
        String description = "";
        if (!isNetworkAvailable(context)) {
            description = "no network";
        } else {
            String networkType = getNetworkType2(context);
            // Example: a connected mobile link on LTE gives category "3", so the text is the
            // carrier name followed by " 4G".
            if (networkType.equals("4")) {
                description = "WIFI";
            } else {
                description = getCarrierName(context);
                if (networkType.equals("3")) {
                    description += " 4G";
                } else if (networkType.equals("2")) {
                    description += " 3G";
                } else if (networkType.equals("1")) {
                    description += " 2G";
                } else {
                    description += " UNKNOWN";
                }
            }
        }
        return description;
    }

    public static boolean isWifi(Context context) {
        String networkType = getNetworkType2(context);
        return networkType == "4" ? true : false;
    }

    /**
     * Returns the default locale's language code. The context argument is not used.
     */
    public static String getLanguage2(Context context) {
        String language = null;

        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            language = null;
        }

        return language;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = null;
        // An exception while reading the active network is treated as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            info = null;
        }
        return info != null && info.isAvailable();
    }

    private static String getNetworkType2(Context context) {
        int networkType = -1;
        String networkCategory = "0";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // networkType stays -1 unless a network is connected, so a disconnected state falls
        // through to category "0".
        if (networkInfo != null && networkInfo.isConnected()) {
            networkType = networkInfo.getType();
        }

        if ((ConnectivityManager.TYPE_WIFI == networkType)) {
            networkCategory = "4";
        } else if (ConnectivityManager.TYPE_MOBILE == networkType) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // For mobile links, the radio type from TelephonyManager decides the category, not the
            // ConnectivityManager type.
            networkType = telephonyManager.getNetworkType();
            networkCategory = toNetworkCategory(networkType);
        }

        return networkCategory;
    }

    private static String getCarrierName(Context context) {
        String carrierName = "未知运营商";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String iNumeric = null;
        try {
            // getSubscriberId can throw, for example without phone-state permission, and returns
            // null when no SIM is present. Both cases give the fallback label.
            iNumeric = telephonyManager.getSubscriberId();
        } catch(Exception e) {
            iNumeric = null;
        }
        if (iNumeric == null) {
            return carrierName;
        }

        // The subscriber ID prefix selects one of four carrier labels. An unmatched prefix keeps
        // the fallback label.
        if (iNumeric.startsWith("46000") || iNumeric.startsWith("46002") || iNumeric.startsWith("46007")) {
            carrierName = "中国移动";
        } else if (iNumeric.startsWith("46001") || iNumeric.startsWith("46006")) {
            carrierName = "中国联通";
        } else if (iNumeric.startsWith("46003") || iNumeric.startsWith("46005") || iNumeric.startsWith("46011")) {
            carrierName = "中国电信";
        } else if (iNumeric.startsWith("46020")) {
            carrierName = "中国铁通";
        }

        return carrierName;
    }
}
