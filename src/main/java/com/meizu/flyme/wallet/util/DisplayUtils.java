/*
 * Converts dp and sp values to pixels for a context by delegating to DimenUtils.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;

/**
 * dp/sp to px.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return com.meizu.flyme.wallet.utils.DimenUtils.dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return com.meizu.flyme.wallet.utils.DimenUtils.sp2px(context, sp);
    }
}
