/*
 * Passes messages to Android's Log only while logging is switched on.
 */
package com.vallaria.yoyoplat.util;

import android.util.Log;

/** The ad layer's log; silent until open(true). */
public class LogUtil {
    private static final String TAG = "yoyo";
    /**
     * volatile, so a switch made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean sOpen;

    public static void open(boolean open) {
        sOpen = open;
    }

    public static void d(String tag, String msg) {
        if (sOpen) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sOpen) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sOpen) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sOpen) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs an error under the shared tag "yoyo".
     */
    public static void e(String msg) {
        e(TAG, msg);
    }
}
