/*
 * Pinch gestures scale the image through a matrix kept across gestures, with the total zoom
 * clamped between 1 and MAX_SCALE. The first scale switches from the fitted scale type to MATRIX,
 * starting from the fitted matrix, and destroy restores that type.
 */
package com.meizu.creator.commons.extend.component.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image the user can pinch to zoom, between its fitted size and four times that.
 */
public class FmZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mDetector;
    private float mScale = 1f;
    private ScaleType mFitType;

    public FmZoomImageView(Context context) {
        super(context);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the running total, then scales by the ratio: at 3× a gesture factor of 2
                // gives min(4, 6) = 4, so the matrix grows by 4/3.
                float next = Math.max(1f, Math.min(MAX_SCALE, mScale * d.getScaleFactor()));
                float factor = next / mScale;
                mScale = next;
                // Only on the first scale, this captures the fitted matrix so zooming starts from
                // the fitted view.
                if (getScaleType() != ScaleType.MATRIX) {
                    mFitType = getScaleType();
                    mMatrix.set(getImageMatrix());
                }
                mMatrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        // Consumes every touch without calling super, so the view's own click handling doesn't
        // run.
        return true;
    }

    /** Back to the fitted size, dropping the image. */
    public void destroy() {
        mMatrix.reset();
        mScale = 1f;
        setImageMatrix(mMatrix);
        if (mFitType != null) {
            setScaleType(mFitType);
        }
        setImageDrawable(null);
    }
}
