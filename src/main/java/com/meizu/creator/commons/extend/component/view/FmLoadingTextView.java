/*
 * Shows a fixed text with zero to three trailing dots that change every 400 ms while the view is
 * attached to a window. A Runnable that reposts itself advances the count and redraws, attaching
 * starts it, and detaching or destroy stops it.
 */
package com.meizu.creator.commons.extend.component.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A text followed by dots that count up while it shows ("Loading", "Loading.", …).
 */
public class FmLoadingTextView extends TextView {
    private static final long STEP_MS = 400;
    private String mText = "";
    private int mDots;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Cycles 0, 1, 2, 3, 0: five ticks from zero give 5 % 4 = 1, so one dot shows.
            mDots = (mDots + 1) % 4;
            show();
            postDelayed(this, STEP_MS);
        }
    };

    public FmLoadingTextView(Context context) {
        super(context);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        show();
    }

    private void show() {
        StringBuilder sb = new StringBuilder(mText);
        for (int i = 0; i < mDots; i++) {
            sb.append('.');
        }
        super.setText(sb);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removed first so a second attach doesn't leave two loops ticking at double speed.
        removeCallbacks(mTick);
        postDelayed(mTick, STEP_MS);
    }

    public void destroy() {
        removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        destroy();
        super.onDetachedFromWindow();
    }
}
