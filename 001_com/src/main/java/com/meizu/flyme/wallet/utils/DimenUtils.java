package com.meizu.flyme.wallet.utils;

import android.content.Context;

/**
 * dp to px.
 */
public class DimenUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
