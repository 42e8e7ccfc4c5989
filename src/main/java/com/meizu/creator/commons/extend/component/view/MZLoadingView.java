/*
 * A vertical, centred column holding a ProgressBar with a TextView under it, whose text and
 * visibility callers set.
 */
package com.meizu.creator.commons.extend.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning progress circle with an optional line of text under it.
 */
public class MZLoadingView extends LinearLayout {
    private final TextView mText;

    public MZLoadingView(Context context) {
        // Chains to the two-argument constructor with no attributes, so both paths build the same
        // children.
        this(context, null);
    }

    public MZLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setTextVisible(int visibility) {
        mText.setVisibility(visibility);
    }
}
