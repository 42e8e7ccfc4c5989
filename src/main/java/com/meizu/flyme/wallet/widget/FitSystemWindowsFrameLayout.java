/*
 * Frame layout that records the last system window insets it received and reapplies them to itself
 * each time a child is added.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FitSystemWindowsFrameLayout extends FrameLayout {
    private Rect windowInsets = new Rect();
    private Rect tempInsets = new Rect();

    public FitSystemWindowsFrameLayout(Context context) {
        super(context);
    }

    public FitSystemWindowsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemWindowsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        windowInsets.set(insets);
        super.fitSystemWindows(insets);
        // Returning false leaves the insets unconsumed, so dispatch continues past this layout.
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // A copy is passed so the recorded insets stay intact for later additions.
        tempInsets.set(windowInsets);
        super.fitSystemWindows(tempInsets);
    }
}
