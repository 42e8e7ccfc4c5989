/*
 * An ImageView that clips what it draws to a rounded rectangle with a configurable corner radius.
 * draw() paints a rounded rectangle in the background colour into an offscreen layer. It then
 * draws the image in a second layer composited with SRC_IN, so image pixels survive only inside
 * the rounded shape. onLayout keeps the bounds equal to the view's size. Radius and colour come
 * from XML attributes and default to 0 and white.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixterio.moneysdk.R;

public class RoundCornerImageView extends ImageView {
    private RectF bounds;
    private int cornerRadius = 0;
    private int backgroundColor;
    private Paint maskPaint;
    private Paint backgroundPaint;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bounds = new RectF();
        // With a null AttributeSet, as when built in code, the lookups below return their
        // defaults.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.RoundCornerImageView);
        cornerRadius = a.getDimensionPixelSize(
                R.styleable.RoundCornerImageView_roundCornerRadius, 0);
        backgroundColor = a.getColor(R.styleable.RoundCornerImageView_roundCornerBackgroundColor, Color.WHITE);
        a.recycle();
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    public void draw(Canvas canvas) {
        // The rounded rectangle forms the mask. In the next layer, SRC_IN keeps image pixels only
        // where that shape has alpha, so a transparent background colour leaves no image visible;
        // the default is opaque white.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are in the view's own coordinates, so left 10 and right 110 give a rectangle from
        // 0 to 100 wide. Before the first layout the rectangle is empty.
        bounds.set(0, 0, right - left, bottom - top);
    }
}
