/*
 * Exposes a view's bottom margin as a getter and setter pair that an animator can drive. If the
 * view's layout params have no margins, the getter returns 0 and the setter does nothing.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.view.View;
import android.view.ViewGroup;

public class MarginProxyAnimator {
    private View mView;

    public MarginProxyAnimator(View view) {
        mView = view;
    }

    public int getBottomMargin() {
        ViewGroup.MarginLayoutParams lp = getLayoutParams();
        if (lp != null) {
            return lp.bottomMargin;
        }
        return 0;
    }

    public void setBottomMargin(int bottom) {
        ViewGroup.MarginLayoutParams lp = getLayoutParams();
        if (lp != null) {
            // The left, top and right margins are kept; only the bottom one changes.
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, bottom);
            // The layout params were changed in place, so a new layout pass is needed before the
            // new margin shows.
            mView.requestLayout();
        }
    }

    private ViewGroup.MarginLayoutParams getLayoutParams() {
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) lp;
        }
        return null;
    }
}
