/*
 * Parses a color string and falls back to a default.
 */
package com.meizu.flyme.wallet.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

public class ColorUtil {

    private final static String TAG = "ColorUtil";

    /**
     * Returns defaultColor for null, empty or unparseable input such as "red1", logging the parse
     * failure at debug level. "#FF0000" yields opaque red.
     */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "can not parse color:" + color);
        }
        return defaultColor;
    }
}
