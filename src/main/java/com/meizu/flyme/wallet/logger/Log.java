/*
 * Wraps android.util.Log, prefixing every tag with "wallet_" and writing nothing unless
 * PropertyUtils.isLogEnabled() was true when the class loaded. For example, d("Bill", "x") logs
 * under the tag "wallet_Bill".
 */
package com.meizu.flyme.wallet.logger;

import com.meizu.flyme.wallet.util.PropertyUtils;

public class Log{
    private static final String GLOBAL_TAG = "wallet_";
    /**
     * Read once during class initialisation, so a later change to the property has no effect in a
     * running process.
     */
    private static final boolean DEBUG = PropertyUtils.isLogEnabled();

    public static void d(String tag, String message) {
        if (DEBUG){
            android.util.Log.d(GLOBAL_TAG + tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (DEBUG){
            android.util.Log.i(GLOBAL_TAG + tag, message);
        }
    }
    /**
     * Logs under the bare prefix "wallet_" with no caller tag.
     */
    public static void e(String message) {
        if (DEBUG){
            android.util.Log.e(GLOBAL_TAG, message);
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG){
            android.util.Log.e(GLOBAL_TAG + tag, message);
        }
    }

    public static void e(String tag, String message, Throwable tr) {
        if (DEBUG){
            android.util.Log.e(GLOBAL_TAG + tag, message, tr);
        }
    }

    public static void w(String tag, String message) {
        if (DEBUG) {
            android.util.Log.w(GLOBAL_TAG + tag, message);
        }
    }

    /**
     * Delegates to the three-argument form with an empty message, so the same DEBUG gate applies.
     */
    public static void w(String tag, Throwable tr){
        w(tag, "", tr);
    }

    public static void w(String tag, String message, Throwable tr) {
        if (DEBUG) {
            android.util.Log.w(GLOBAL_TAG + tag, message, tr);
        }
    }

    public static void v(String tag, String message) {
        if (DEBUG) {
            android.util.Log.v(GLOBAL_TAG + tag, message);
        }
    }
}
