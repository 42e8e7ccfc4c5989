package com.meizu.flyme.wallet.pwd.view;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Lifts a view by the height of the keyboard window while it is shown: start() animates the
 * view's bottom margin up by that height, restore() back to the margin it had.
 */
public class ViewBottomMarginAnimHelper {
    private static final long DURATION = 200;

    private final MarginProxyAnimator mProxy;
    private final int mOffset;
    private int mOriginMargin;
    private boolean mStarted;

    public ViewBottomMarginAnimHelper(View view, int height) {
        mProxy = new MarginProxyAnimator(view);
        mOffset = height;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mOriginMargin = mProxy.getBottomMargin();
        ObjectAnimator.ofInt(mProxy, "bottomMargin", mOriginMargin, mOriginMargin + mOffset)
                .setDuration(DURATION).start();
    }

    public void restore() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        ObjectAnimator.ofInt(mProxy, "bottomMargin", mProxy.getBottomMargin(), mOriginMargin)
                .setDuration(DURATION).start();
    }
}
