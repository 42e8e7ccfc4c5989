/*
 * getSize reserves the drawable's width and, when asked for metrics, sets the line's ascent and
 * descent so the image box is centred on the font's height. draw then paints the drawable centred
 * between the line's top and bottom.
 */
package com.meizu.media.comment.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image span centred on the text line (the author label in replies). */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            // Example: ascent -28 and descent 8 give a font height of 36, so a 20px-high image
            // gets top -28 + 8 = -20 and bottom 0.
            int top = pfm.ascent + (fontHeight - rect.height()) / 2;
            fm.ascent = fm.top = top;
            fm.descent = fm.bottom = top + rect.height();
        }
        // bounds.right serves as the width, which equals the image width only when the bounds
        // start at left 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        int transY = top + (bottom - top - d.getBounds().height()) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
