package com.meizu.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the phone vendor's LabelTextView: a text label on a rounded background of its
 * background colour.
 */
public class LabelTextView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackground.setColor(0);
        setCornorRadius(2);
    }

    /** Corner radius in dp. */
    public void setCornorRadius(float radiusDp) {
        mBackground.setCornerRadius(radiusDp * getResources().getDisplayMetrics().density);
        setBackground(mBackground);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackground.setColor(color);
        setBackground(mBackground);
        invalidate();
    }
}
