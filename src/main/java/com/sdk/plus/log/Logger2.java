/*
 * Writes SDK log lines at debug level through android.util.Log.
 */
package com.sdk.plus.log;

import android.util.Log;

public class Logger2 {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
