/*
 * Singleton uncaught-exception handler. init installs it as the process default and remembers the
 * previous default. On a crash it writes the thread name and stack trace to a timestamped file
 * under the app's files directory, then delegates to that previous handler. init must run before
 * any crash, since uncaughtException reads the stored context.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack to files/crash/crash-<time>.log, then hands it on to the
 * handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefault;
    private Context mContext;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Skipping when already installed keeps a second init from storing this handler as its own
        // predecessor, which would make it call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefault = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            // The directory may not exist on the first crash.
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
                out.println(thread.getName());
                ex.printStackTrace(out);
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "can not save crash log", e);
        }
        // With no earlier handler, nothing happens after the log file is written.
        if (mDefault != null) {
            mDefault.uncaughtException(thread, ex);
        }
    }
}
