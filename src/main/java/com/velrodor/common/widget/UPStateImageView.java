/*
 * An ImageView that dims itself while pressed and returns to full opacity otherwise. The pressed
 * alpha comes from the imagePressAlpha style attribute, or 0.5 by default.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velrodor.common.R;

/**
 * 带状态变换的 ImageView
 */
public class UPStateImageView extends AppCompatImageView {
    private static final float DEFAULT_ALPHA = 0.5f;

    private float mPressAlpha = DEFAULT_ALPHA;

    public UPStateImageView(Context context) {
        this(context, null);
    }

    public UPStateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The array is recycled right after the float is read, as TypedArray requires.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UPStateImageView, defStyleAttr, 0);
        if (array != null) {
            mPressAlpha = array.getFloat(R.styleable.UPStateImageView_imagePressAlpha, DEFAULT_ALPHA);
            array.recycle();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        boolean isPressed = false;
        // This runs on every drawable state change and scans for state_pressed. setAlpha applies
        // to the whole view, background included.
        final int[] drawableState = getDrawableState();
        if (drawableState != null) {
            for (int state : drawableState) {
                if (state == android.R.attr.state_pressed) {
                    isPressed = true;
                    break;
                }
            }
        }

        // For example, imagePressAlpha 0.3 shows the view at 30% opacity while it is pressed.
        setAlpha(isPressed ? mPressAlpha : 1.0f);
    }
}
