/*
 * An ILogger that passes each level's call straight to the matching android.util.Log method with
 * the same tag and message; one shared instance is created when the class loads and handed out by
 * getInstance.
 */
package com.meizu.logger;

import android.util.Log;

/**
 * Writes to Android's logcat.
 */
public class LogCatLogger implements ILogger {
    private static final LogCatLogger sInstance = new LogCatLogger();

    public static LogCatLogger getInstance() {
        return sInstance;
    }

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
