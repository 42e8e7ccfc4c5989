package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/** A text shown as a tag: centred on a rounded background drawn in a light tint of its text colour. */
public class TagTextView extends AppCompatTextView {
    private final GradientDrawable mBackground = new GradientDrawable();
    /** Corner radius of the tag's background, in px. */
    protected float mCornerSize;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        mCornerSize = getResources().getDisplayMetrics().density * 4;
        mBackground.setCornerRadius(mCornerSize);
        updateBackground();
        setBackground(mBackground);
    }

    public void setTagText(CharSequence text) {
        setText(text);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        updateBackground();
    }

    private void updateBackground() {
        if (mBackground != null) {
            int color = getCurrentTextColor();
            mBackground.setColor((color & 0x00ffffff) | 0x1a000000);
        }
    }
}
