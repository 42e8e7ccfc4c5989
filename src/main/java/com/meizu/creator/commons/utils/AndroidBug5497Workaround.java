/*
 * assistActivity attaches a global-layout listener to the first child of the activity's content
 * frame. On each layout pass, resize compares the bottom of the visible frame with the root view's
 * height to decide whether the keyboard is up. The instance is held only by that listener.
 */
package com.meizu.creator.commons.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * For full-screen and immersive pages, where adjustResize does not shrink the content when the
 * keyboard opens: the content is resized to the visible area by hand, and the listener hears the
 * keyboard's height (0 when it closes).
 */
public class AndroidBug5497Workaround {

    public interface OnKeyboardListener {
        void onKeyboardChanged(int height);
    }

    private final View mChild;
    private final OnKeyboardListener mListener;
    private final FrameLayout.LayoutParams mParams;
    /**
     * Last visible bottom that was applied; it starts at 0, so the first real layout pass always
     * applies.
     */
    private int mUsableHeight;

    public static void assistActivity(Activity activity, OnKeyboardListener listener) {
        new AndroidBug5497Workaround(activity, listener);
    }

    private AndroidBug5497Workaround(Activity activity, OnKeyboardListener listener) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        mListener = listener;
        // With no child in the content frame, no listener is attached, so resize never runs on
        // null fields.
        mParams = mChild == null ? null : (FrameLayout.LayoutParams) mChild.getLayoutParams();
        if (mChild != null) {
            mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    resize();
                }
            });
        }
    }

    private void resize() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usable = r.bottom;
        // Returning when nothing changed stops requestLayout below from resizing again on every
        // layout pass it triggers.
        if (usable == mUsableHeight || usable <= 0) {
            return;
        }
        int full = mChild.getRootView().getHeight();
        int keyboard = full - usable;
        // A gap above a quarter of the root counts as the keyboard: root 2000 and visible bottom
        // 1200 give 800 > 500, so the child is set to 1200; bottom 1900 gives 100, so it goes back
        // to MATCH_PARENT.
        mParams.height = keyboard > full / 4 ? usable : ViewGroup.LayoutParams.MATCH_PARENT;
        mChild.requestLayout();
        mUsableHeight = usable;
        if (mListener != null) {
            // Under the quarter threshold the listener hears 0, so a small gap such as a
            // navigation bar is not reported as a keyboard.
            mListener.onKeyboardChanged(keyboard > full / 4 ? keyboard : 0);
        }
    }
}
