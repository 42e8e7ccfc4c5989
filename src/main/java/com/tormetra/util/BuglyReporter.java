/*
 * Forwards errors to a crash-reporting library found by reflection, so the library is optional at
 * runtime. init looks up the methods once. Any lookup or invocation failure switches reporting off
 * for the rest of the process, after which both report methods return immediately.
 */
package com.tormetra.util;

import java.lang.reflect.Method;

public final class BuglyReporter {

    private static volatile boolean initialized;
    private static volatile boolean enabled = true;
    private static Method buglyLogMethod;
    private static Method postExceptionMethod;

    /**
     * 通过反射查找 Bugly 的方法，只执行一次，失败时停用上报
     */
    private static void init() {
        if (initialized) {
            return;
        }
        // Set before the lookup, so a failing lookup is never retried.
        initialized = true;
        try {
            buglyLogMethod = Class.forName("com.tencent.bugly.crashreport.BuglyLog")
                    .getDeclaredMethod("e", String.class, String.class);
            buglyLogMethod.setAccessible(true);
            postExceptionMethod = Class.forName("com.tencent.bugly.crashreport.CrashReport")
                    .getDeclaredMethod("postCatchedException", Throwable.class);
            postExceptionMethod.setAccessible(true);
        }
        catch (Throwable t) {
            enabled = false;
        }
    }

    public static void reportMessage(String message) {
        init();
        if (!enabled) {
            return;
        }
        try {
            if (postExceptionMethod != null) {
                // A plain message is wrapped in an IllegalStateException because the reporting
                // method takes a Throwable.
                postExceptionMethod.invoke(null, new IllegalStateException(message));
            }
        }
        catch (Throwable t) {
            enabled = false;
        }
    }

    public static void reportThrowable(Throwable t) {
        init();
        if (!enabled) {
            return;
        }
        try {
            if (postExceptionMethod != null) {
                postExceptionMethod.invoke(null, t);
            }
        }
        catch (Throwable t2) {
            enabled = false;
        }
    }

}
