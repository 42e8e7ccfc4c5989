/*
 * Thin wrappers over android.util.Log at the debug, info, warn and error levels. The forms without
 * a tag log under "hdownload", and the three-argument error form adds the throwable's stack trace.
 */
package com.evteto.hdownload.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "hdownload";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
