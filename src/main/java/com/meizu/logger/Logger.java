/*
 * Routes log calls through static methods to one swappable ILogger sink held in shared static
 * state. Every method checks the enable flag, then checks that a sink is set, then forwards the
 * level, tag, message and optional throwable. The one-argument variants substitute the shared
 * default tag, so a setTag call affects all later calls to them.
 */
package com.meizu.logger;

public class Logger {
    /**
     * Shared by every overload that takes no tag argument; setTag changes it for all later such
     * calls.
     */
    private static String TAG = "Logger";

    /**
     * Sink that receives every forwarded call; setting it to null through setLog turns all methods
     * into no-ops without touching sEnable.
     */
    private static ILogger sLog = LogCatLogger.getInstance();
    /**
     * Checked before the sink on every call, so disabling stops output even while a sink is set.
     */
    private static boolean sEnable = true;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void setTag(String tag) {
        TAG = tag;
    }

    /**
     * Accepts any ILogger, for example a MultiLogger to send each call to two sinks; null silences
     * output.
     */
    public static void setLog(ILogger log) {
        sLog = log;
    }

    public static void v(String msg) {
        if (sEnable) {
            if (sLog != null) {
                sLog.v(TAG, msg);
            }
        }
    }

    public static void v(String tag, String msg) {
        if (sEnable) {
            if (sLog != null) {
                sLog.v(tag, msg);
            }
        }
    }

    public static void d(String msg) {
        if (sEnable) {
            if (sLog != null) {
                sLog.d(TAG, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (sEnable) {
            if (sLog != null) {
                sLog.d(tag, msg);
            }
        }
    }

    public static void i(String msg) {
        if (sEnable) {
            if (sLog != null) {
                sLog.i(TAG, msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (sEnable) {
            if (sLog != null) {
                sLog.i(tag, msg);
            }
        }
    }

    public static void w(String msg) {
        if (sEnable) {
            if (sLog != null) {
                sLog.w(TAG, msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (sEnable) {
            if (sLog != null) {
                sLog.w(tag, msg);
            }
        }
    }

    public static void e(String msg) {
        if (sEnable) {
            if (sLog != null) {
                sLog.e(TAG, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (sEnable) {
            if (sLog != null) {
                sLog.e(tag, msg);
            }
        }
    }

    /**
     * Two String arguments would select e(tag, msg), so this Throwable overload logs under the
     * default tag: with TAG unchanged, e("boom", ex) becomes sLog.e("Logger", "boom", ex).
     */
    public static void e(String msg, Throwable e) {
        if (sEnable) {
            if (sLog != null) {
                sLog.e(TAG, msg, e);
            }
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (sEnable) {
            if (sLog != null) {
                sLog.e(tag, msg, e);
            }
        }
    }
}
