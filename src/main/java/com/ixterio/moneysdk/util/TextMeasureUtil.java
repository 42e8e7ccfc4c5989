package com.ixterio.moneysdk.util;

import android.graphics.Paint;

/**
 * Sizes of text drawn with a paint, for charts that place labels by hand.
 */
public class TextMeasureUtil {

    private TextMeasureUtil() {
    }

    /** From the top of the tallest glyph to the bottom of the lowest. */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public static float getTextWidth(String text, Paint paint) {
        return text == null ? 0f : paint.measureText(text);
    }
}
