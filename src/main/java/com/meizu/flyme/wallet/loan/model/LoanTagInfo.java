/*
 * Turns a tag's colour string into text and background colours, with a fixed fallback colour.
 */
package com.meizu.flyme.wallet.loan.model;

import android.graphics.Color;

public class LoanTagInfo {
    public String tag;
    public String color;

    public int getTextColor() {
        // Opaque fallback that is kept when this.color is null, malformed or otherwise makes
        // parseColor throw.
        int color = 0xff4379ed;
        try {
            color = Color.parseColor(this.color);
        } catch (Exception e) {
        }
        return color;
    }

    public int getBackgroundColor() {
        int color = getTextColor();
        float alphaPercent = 0.3f;
        // Keeps the RGB and scales the alpha to 30 percent. An opaque 255 gives (int)76.5 = 76,
        // and a parsed alpha of 128 gives 38.
        return Color.argb((int) (Color.alpha(color) * alphaPercent), Color.red(color), Color.green(color), Color.blue(color));
    }
}
