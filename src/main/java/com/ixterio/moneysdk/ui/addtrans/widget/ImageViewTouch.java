/*
 * Shows a photo in an ImageView using two matrices: baseMatrix rotates the photo and fits it,
 * centred, inside the view, and suppMatrix holds the user's zoom and pan. fit rebuilds the base on
 * each new photo and layout, and apply composes base then supp into the image matrix.
 */
package com.ixterio.moneysdk.ui.addtrans.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a photo fitted to the view and lets the screen zoom (1x to 4x) and pan it; zoom 1 is the fitted size.
 */
public class ImageViewTouch extends ImageView {

    private static final float MAX_SCALE = 4f;
    /**
     * Rotation, fitting and centring only; fit rebuilds it from scratch.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after the base in view coordinates; it is the identity at
     * zoom 1.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix display = new Matrix();
    private BitmapHolder holder;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed, or the view would ignore the matrix set by apply.
        setScaleType(ScaleType.MATRIX);
    }

    public void setBitmapHolder(BitmapHolder holder, boolean resetZoom) {
        this.holder = holder;
        setImageBitmap(holder == null ? null : holder.getBitmap());
        // Without a reset the previous zoom and pan carry over to the new photo.
        if (resetZoom) suppMatrix.reset();
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view's size is known only after layout, so the fit is computed again here.
        fit();
    }

    private void fit() {
        baseMatrix.reset();
        // With no photo or a zero-size view the base stays the identity.
        if (holder != null && holder.getBitmap() != null && getWidth() > 0 && getHeight() > 0) {
            float w = holder.getBitmap().getWidth(), h = holder.getBitmap().getHeight();
            // At 90 or 270 degrees the photo's width and height swap places on screen.
            boolean swap = holder.getRotation() % 180 != 0;
            // Example: a 2000x1000 photo in a 1000x1000 view gives min(0.5, 1) = 0.5, so it shows
            // as 1000x500 with 250 px above and below.
            float scale = Math.min(getWidth() / (swap ? h : w), getHeight() / (swap ? w : h));
            baseMatrix.postRotate(holder.getRotation(), w / 2, h / 2);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        }
        apply();
    }

    private void apply() {
        display.set(baseMatrix);
        // Base first, then supp, so zoom and pan act in view coordinates on the fitted photo.
        display.postConcat(suppMatrix);
        setImageMatrix(display);
    }

    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        // The x scale of suppMatrix is the zoom, since only uniform scales and translations are
        // applied to it.
        return v[Matrix.MSCALE_X];
    }

    public void zoomTo(float scale) {
        zoomToPoint(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void zoomToPoint(float scale, float x, float y) {
        // The requested zoom is clamped to the range 1 to 4, and delta is the step from the
        // current zoom, e.g. from 2 to 3 gives 1.5.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, x, y);
        // Back at zoom 1 the whole supp matrix is reset, which also drops any pan.
        if (scale == 1f) suppMatrix.reset();
        apply();
    }

    public void pan(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        display.set(baseMatrix);
        display.postConcat(suppMatrix);
        display.mapRect(r);
        apply();
    }

    /** Lets go of the photo when the screen closes. */
    public void release() {
        // Drops the drawable and the holder so this view keeps no reference to the bitmap.
        setImageDrawable(null);
        holder = null;
    }
}
