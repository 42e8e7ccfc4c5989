/*
 * Stores and reads single values in one private preferences file. setParam picks the putter by the
 * value's runtime type and getParam picks the getter by the default's type, so a key has to be
 * read with a default of the type it was written with.
 */
package com.meizu.creator.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the creator engine's preferences file; the default's type picks the getter.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "creator_sdk_prefs";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is kept as its text, e.g. a Double 1.5 becomes "1.5"; a null value is
            // passed on, and the editor treats that as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, so a failure to persist is not reported to the
        // caller.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = sp(context);
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A null or non-primitive default reads the key as a string, e.g. a Double default 2.0
        // yields "2.0" when the key is absent.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
