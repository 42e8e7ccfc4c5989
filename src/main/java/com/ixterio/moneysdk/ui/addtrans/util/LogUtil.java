package com.ixterio.moneysdk.ui.addtrans.util;

/**
 * Short entry to the SDK's logger for data checks, request setup and the prefs logger.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void log(String msg) {
        ErrorLogger.log(msg);
    }

    public static void log(String tag, Throwable t) {
        ErrorLogger.log(tag, t);
    }

    public static void error(String msg, Throwable t) {
        ErrorLogger.error(msg, t);
    }
}
