/*
 * A key view that reports each change of its pressed state to at most one listener. Setting a new
 * listener replaces the old one, and null stops the reports.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A key of the amount pad; it tells its listener when it is pressed and released. */
public class DialpadKeyButton extends FrameLayout {
    private OnPressedListener mOnPressedListener;

    public DialpadKeyButton(Context context) {
        super(context);
    }

    public DialpadKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPressedListener(OnPressedListener listener) {
        mOnPressedListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        // The framework is updated first, so the listener already sees the view in its new pressed
        // state.
        super.setPressed(pressed);
        if (mOnPressedListener != null) {
            mOnPressedListener.onPressed(this, pressed);
        }
    }

    public interface OnPressedListener {
        void onPressed(android.view.View view, boolean pressed);
    }
}
