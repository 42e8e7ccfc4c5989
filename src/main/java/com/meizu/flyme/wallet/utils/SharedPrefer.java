/*
 * Opens a private SharedPreferences file by name through a chained call. The constructor keeps the
 * application context when there is one. open stores the preferences that read and edit then use,
 * so open must come before either of them.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens a named SharedPreferences file: {@code SharedPrefer.from(ctx).open("name").read()} gives the
 * preferences, {@code .edit()} an editor.
 */
public class SharedPrefer {

    private final Context mContext;
    private SharedPreferences mPreferences;

    private SharedPrefer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SharedPrefer from(Context context) {
        return new SharedPrefer(context);
    }

    public SharedPrefer open(String name) {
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
