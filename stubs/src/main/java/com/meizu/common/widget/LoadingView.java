package com.meizu.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the phone vendor's LoadingView: an indeterminate (spinning) progress indicator with
 * settable bar and track colours; it spins while visible.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    public void setBarColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setBarBackgroundColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void startAnimator() {
        setIndeterminate(true);
        invalidate();
    }

    public void stopAnimator() {
        setIndeterminate(false);
    }
}
