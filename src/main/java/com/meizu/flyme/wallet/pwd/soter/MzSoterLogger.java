/*
 * Routes SOTER library log calls of every level to one formatter that prefixes the tag and writes
 * at error level through LogUtils. A separate static entry writes the helper's own messages to the
 * platform log as warnings.
 */
package com.meizu.flyme.wallet.pwd.soter;

import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.wallet.utils.LogUtils;
import com.tencent.soter.core.model.ISoterLogger;

public class MzSoterLogger implements ISoterLogger  {

    @Override
    public void v(String TAG, String NAME, Object... args) {
        log(TAG, NAME, args);
    }

    @Override
    public void d(String TAG, String NAME, Object... args) {
        log(TAG, NAME, args);
    }

    @Override
    public void i(String TAG, String NAME, Object... args) {
        log(TAG, NAME, args);
    }

    @Override
    public void w(String TAG, String NAME, Object... args) {
        log(TAG, NAME, args);
    }

    @Override
    public void e(String TAG, String NAME, Object... args) {
        log(TAG, NAME, args);
    }

    @Override
    public void printErrStackTrace(String TAG, Throwable tr, String NAME) {
        log(TAG, NAME);
        // The stack trace goes to standard error, not through LogUtils.
        tr.printStackTrace();
    }

    public static void log(String NAME) {
        // Null or empty messages are dropped.
        if (!TextUtils.isEmpty(NAME)) {
            Log.w("MzSoterLogger", NAME);
        }
    }

    private static void log(String TAG, String NAME, Object... args) {
        try {
            // NAME is the format string for args; a bad pattern or argument mismatch throws, is
            // caught, and only prints a stack trace, so the caller is not interrupted.
            String res = TAG + ":" + String.format(NAME, args);
            LogUtils.e(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
