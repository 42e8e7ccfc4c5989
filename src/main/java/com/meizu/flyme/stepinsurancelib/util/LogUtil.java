package com.meizu.flyme.stepinsurancelib.util;

import android.util.Log;

/**
 * Log front of the step-insurance library, under one tag.
 */
public class LogUtil {
    private static final String TAG = "StepInsurance";

    public static void trace(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
