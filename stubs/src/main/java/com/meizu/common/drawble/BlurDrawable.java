package com.meizu.common.drawble;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the phone vendor's BlurDrawable (a live blur of what lies behind a bar, tinted by a
 * colour filter). Live blur of the window behind is a compositor feature; this draws the tint
 * colour over its bounds, which is what shows when the blur is off.
 */
public class BlurDrawable extends Drawable {

    public static final PorterDuff.Mode DEFAULT_BLUR_COLOR_MODE = PorterDuff.Mode.SRC_OVER;

    private final Paint mPaint = new Paint();
    private int mColor;
    private PorterDuff.Mode mMode = DEFAULT_BLUR_COLOR_MODE;

    public BlurDrawable() {
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        mColor = color;
        mMode = mode;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setColor(mColor);
        canvas.drawRect(getBounds(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mColor = (mColor & 0x00ffffff) | (alpha << 24);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return (mColor >>> 24) == 0xff ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
