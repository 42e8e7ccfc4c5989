/*
 * Both sizes come from the system Resources display metrics, not from any window or app
 * configuration.
 */
package com.meizu.flyme.wallet.card.util;

import android.content.res.Resources;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
