/*
 * Fades an action bar background in step with a banner pager's scroll position.
 */
package com.meizu.flyme.wallet.utils;

import android.graphics.drawable.Drawable;

import flyme.support.v7.app.ActionBar;

public class ActionBarUtils {
    private ActionBarUtils() {

    }

    private static float sMaxScrollXOffset = 0.5f;

    public static void dealBannerScrollX(ActionBar actionBar, Drawable actionBarBackground, int position, float positionOffset) {
        if (actionBar == null || actionBarBackground == null) {
            return;
        }
        float x = 0.0f;
        // Page 0 at offset 0.75 gives x = 0.25 and alpha (0.25 / 0.5) * 255 = 127; offsets below
        // 0.5 give 0, and other pages give full 255.
        if (position == 0) {
            x = positionOffset < sMaxScrollXOffset ? sMaxScrollXOffset : positionOffset;
            x -= sMaxScrollXOffset;
        } else {
            x = sMaxScrollXOffset;
        }
        actionBarBackground.setAlpha((int) ((x / sMaxScrollXOffset) * 255));
    }
}
