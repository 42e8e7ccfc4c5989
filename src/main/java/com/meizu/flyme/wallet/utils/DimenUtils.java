/*
 * Converts dp and sp to whole pixels; sp follows the font-size setting.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;

/**
 * dp and sp to px.
 */
public class DimenUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds: 10dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
