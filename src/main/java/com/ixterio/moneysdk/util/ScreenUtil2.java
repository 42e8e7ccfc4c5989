/*
 * Reads the screen width and height, and converts dp to pixels, from the display metrics of
 * MoneySDK.sApplication.
 */
package com.ixterio.moneysdk.util;

import android.content.Context;

import com.ixterio.moneysdk.MoneySDK;

public class ScreenUtil2 {
    /**
     * Captured when the class loads, so MoneySDK.sApplication must be set before any method here
     * is first used.
     */
    private static final Context appContext = MoneySDK.sApplication;

    /**
     * 返回屏幕的宽
     *
     * @returns 屏幕的宽
     */
    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 返回屏幕的高
     *
     * @returns 屏幕的高
     */
    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp转px
     *
     * @param dpVal dp单位的大小
     * @return px单位的大小
     */
    public static int dpToPx(float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest value for positive inputs: 10dp at
        // density 2.625 gives 26.25 + 0.5, so 26.
        return (int) (dpVal * appContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
