/*
 * Holds an application context plus the one preferences file opened last. open() must come first:
 * before it, read() returns null and edit() throws.
 */
package com.meizu.flyme.stepinsurancelib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Fluent access to a named preferences file: {@code SharedPrefer.from(ctx).open(name).read()}.
 */
public class SharedPrefer {
    private final Context mContext;
    private SharedPreferences mPreferences;

    private SharedPrefer(Context context) {
        // Keeps the application context, so the helper holds no reference to an activity or
        // service passed to from().
        mContext = context.getApplicationContext();
    }

    public static SharedPrefer from(Context context) {
        return new SharedPrefer(context);
    }

    public SharedPrefer open(String name) {
        // Each open() replaces the file that later read() and edit() calls use. MODE_PRIVATE keeps
        // the file to this app.
        mPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        return this;
    }

    public SharedPreferences read() {
        return mPreferences;
    }

    public SharedPreferences.Editor edit() {
        return mPreferences.edit();
    }
}
