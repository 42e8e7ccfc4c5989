/*
 * Provides one static Rect shared by every caller, so its contents are whatever the last writer
 * left there.
 */
package com.velrodor.market;

import android.graphics.Rect;

public final class MarketRects {

    public static final Rect sharedRect = new Rect();
}
