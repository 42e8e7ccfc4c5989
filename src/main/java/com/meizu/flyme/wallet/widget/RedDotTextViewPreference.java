/*
 * Adds a small red dot after the preference's right-hand text. lightUp and lightOff set the flag
 * and call notifyChanged. The resulting rebind runs onBindWidget, which creates the dot once and
 * then only shows or hides it.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A TextViewPreference with a red dot that lights up for news, such as a new version. */
public class RedDotTextViewPreference extends TextViewPreference {
    private boolean mLit;

    public RedDotTextViewPreference(Context context) {
        super(context);
    }

    public RedDotTextViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lightUp() {
        mLit = true;
        // notifyChanged makes the list rebind this row. That rebind is the only place where the
        // dot's visibility changes.
        notifyChanged();
    }

    public void lightOff() {
        mLit = false;
        notifyChanged();
    }

    public boolean isLit() {
        return mLit;
    }

    @Override
    protected void onBindWidget(ViewGroup frame) {
        // The class tag finds a dot added in an earlier bind, so a recycled row never gains a
        // second dot.
        View dot = frame.findViewWithTag(RedDotTextViewPreference.class);
        if (dot == null) {
            // The dot is 8 dp wide and high, and the margin of the same size separates it from the
            // text.
            int size = (int) (8 * getContext().getResources().getDisplayMetrics().density);
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(0xffff3b30);
            dot = new View(getContext());
            dot.setTag(RedDotTextViewPreference.class);
            dot.setBackground(red);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            frame.addView(dot, params);
        }
        // GONE rather than INVISIBLE, so an unlit dot takes no space.
        dot.setVisibility(mLit ? View.VISIBLE : View.GONE);
    }
}
