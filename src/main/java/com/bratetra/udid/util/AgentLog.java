/*
 * Passes each tag and message straight to android.util.Log at the level its method names; the
 * three-argument error form also logs the throwable's stack trace.
 */
package com.bratetra.udid.util;

import android.util.Log;

public class AgentLog {
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
