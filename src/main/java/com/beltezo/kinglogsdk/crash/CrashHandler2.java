/*
 * Reports uncaught exceptions through KingLog, then hands them on to whatever default handler was
 * installed before it. install wraps the existing process-wide handler once. Repeat calls only
 * replace the Context, so handlers never stack. A shared-preferences timestamp of the last
 * reported crash stops a second report within two seconds.
 */
package com.beltezo.kinglogsdk.crash;

import android.content.Context;

import com.beltezo.kinglogsdk.KingLog;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set by install after construction. While it is null, crashes are passed on without being
     * reported.
     */
    private Context context;

    private CrashHandler2(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public static void install(Context context) {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler2 crashHandler;
        if (defaultHandler instanceof CrashHandler2) {
            crashHandler = (CrashHandler2) defaultHandler;
        } else {
            crashHandler = new CrashHandler2(defaultHandler);
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        crashHandler.context = context;
    }

    private static void saveCrashTime(Context context, long crashTs) {
        // commit writes synchronously, so the timestamp is stored before control passes to the
        // default handler, which may end the process.
        context.getSharedPreferences("sp_kinglog", Context.MODE_PRIVATE).edit().putLong("last_crash_timestamp", crashTs).commit();
    }

    private static boolean isCrashTooFrequent(Context context) {
        long lastCrashTs = getLastCrashTime(context);
        long crashTs = System.currentTimeMillis();
        // Example: a last crash at 10000 ms and now at 11500 ms gives 1500 < 2000, so the crash
        // counts as too frequent. The default -1, or a stored time later than now, counts as not
        // frequent.
        return lastCrashTs <= crashTs && crashTs - lastCrashTs < 2000;
    }

    private static long getLastCrashTime(Context context) {
        return context.getSharedPreferences("sp_kinglog", Context.MODE_PRIVATE).getLong("last_crash_timestamp", -1);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (context != null && !isCrashTooFrequent(context)) { // if no context, could not implement crash handle.
            KingLog.reportCrash(e); // 上报日志
            saveCrashTime(context, System.currentTimeMillis());
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
