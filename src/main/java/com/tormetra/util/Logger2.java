/*
 * Writes formatted messages to the Android log under the tag TAF, only when the app is marked
 * debuggable, so release builds emit nothing and skip the formatting. One instance is created
 * lazily under a class lock and keeps the application context.
 */
package com.tormetra.util;

import android.content.Context;
import android.util.Log;

public class Logger2 {

    private static Logger2 instance;

    private final Context context;

    private Logger2(Context context) {
        this.context = context;
    }

    public static Logger2 getInstance(Context context) {
        synchronized (Logger2.class) {
            if (instance == null) {
                instance = new Logger2(AndroidUtils.toApplicationContext(context));
            }
            return instance;
        }
    }

    public void debug(String format, Object... args) {
        // The debuggable check is cached by AndroidUtils after its first call.
        if (AndroidUtils.isDebuggable(context)) {
            Log.d("TAF", String.format(format, args));
        }
    }

    public void error(String format, Object... args) {
        if (AndroidUtils.isDebuggable(context)) {
            Log.e("TAF", String.format(format, args));
        }
    }

    public void errorWithException(Throwable t, String format, Object... args) {
        if (AndroidUtils.isDebuggable(context)) {
            Log.e("TAF", String.format(format, args), t);
        }
    }

}
