/*
 * Sends all SDK log lines to android.util.Log under one shared tag; a caller's own tag goes into
 * the message instead, and methods that take a Throwable log it with its stack trace. Messages are
 * logged at info, debug, warning or error level depending on the method.
 */
package com.ixterio.moneysdk.ui.addtrans.util;

import android.util.Log;

/**
 * The SDK's static logger: messages and errors go to the system log under one tag, errors with their
 * stack trace.
 */
public class ErrorLogger {

    /**
     * Every method logs under this one tag, so a log filter on it catches all SDK output.
     */
    private static final String TAG = "MoneySDK";

    private ErrorLogger() {
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void log(String tag, String msg) {
        // The caller's tag becomes a prefix of the message, since the log tag is always TAG.
        Log.i(TAG, tag + ": " + msg);
    }

    public static void log(String tag, Throwable t) {
        // Here the caller's tag is the whole message, and the throwable adds its stack trace.
        Log.e(TAG, String.valueOf(tag), t);
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String tag, Throwable t) {
        Log.e(TAG, String.valueOf(tag), t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void logException(String tag, Throwable t) {
        Log.e(TAG, String.valueOf(tag), t);
    }

    public static void error(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void error(String tag, Throwable t) {
        Log.e(TAG, String.valueOf(tag), t);
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void warn(String tag, Throwable t) {
        Log.w(TAG, String.valueOf(tag), t);
    }

    public static void logWarning(String tag, Throwable t) {
        Log.w(TAG, String.valueOf(tag), t);
    }
}
