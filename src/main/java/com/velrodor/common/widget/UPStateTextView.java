/*
 * A TextView that sets its whole-view alpha to 0.5 while pressed and back to 1.0 otherwise. Unlike
 * UPStateImageView, the pressed alpha is fixed and no attributes are read.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class UPStateTextView extends AppCompatTextView {

    public UPStateTextView(Context context) {
        super(context);
    }

    public UPStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPStateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean isPressed = false;
        // The state is checked again on each change, so releasing the press restores full opacity.
        final int[] drawableState = getDrawableState();
        if (drawableState != null) {
            for (int state : drawableState) {
                if (state == android.R.attr.state_pressed) {
                    isPressed = true;
                    break;
                }
            }
        }
        setAlpha(isPressed ? 0.5f : 1.0f);
    }
}
