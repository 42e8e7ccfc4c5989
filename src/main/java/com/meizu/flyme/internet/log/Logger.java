package com.meizu.flyme.internet.log;

import android.content.Context;
import android.util.Log;

/**
 * Log front of the internet library: writes to logcat under the tag given, prefixed with the
 * package of the context passed to init.
 */
public class Logger {
    private static String sPrefix = "";

    public static void init(Context context) {
        if (context != null) {
            sPrefix = context.getPackageName() + " ";
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, sPrefix + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, sPrefix + msg);
    }
}
