package com.meizu.flyme.wallet.utils;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtil {

    private ViewUtil() {
        // no instance
    }

    /**
     * Get the view pre-layout width
     */
    public static int getConstantPreLayoutWidth(View view) {
        // We need to read the width directly from the LayoutParams, as the
        // measured width will be 0 in the case that a particular view is not
        // currently added to the view hierarchy.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = lp.width;
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only an explicit pixel width
        // passes.
        if (width < 0) {
            // The view is contained in a parent layout, and
            // depends on the parents dimensions, we cannot get
            // the width until later.
            throw new IllegalStateException(
                    "Expecting view's width to be a constant rather " +
                            "than a result of the layout pass");
        }

        return width;
    }


    /**
     * Sizes are in pixels. Text starts at maxTextSize and shrinks in proportion when wider than
     * the view, never below minTextSize, e.g. view 300, text 400 at size 40 -> 30. A view with
     * width 0 is left untouched.
     */
    public static void resizeText(TextView tv, int maxTextSize, int minTextSize) {
        Paint p = tv.getPaint();
        int tvWidth = tv.getWidth();
        if (tvWidth == 0) {
            return;
        }

        // Update the text size
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);

        // Measured after the size change because the Paint reflects the current text size. Text
        // that fits keeps maxTextSize.
        float textWidth = p.measureText(tv.getText().toString());
        float  scale =(float) tvWidth / textWidth;
        if (scale <= 1.0f) {
            float newTextSize = Math.max(minTextSize, maxTextSize * scale);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        }
    }


    /**
     * wrap may return a different instance, so callers must use the returned drawable.
     */
    public static Drawable getTintDrawable(Drawable drawable, int color) {
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable, color);
        return wrapDrawable;
    }
}
