/*
 * Converts dp to pixels, rounding half up: 10dp at density 2.75 gives 27.5 + 0.5, which truncates
 * to 28.
 */
package com.meizu.media.comment.util;

import android.content.Context;

public class StringUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
