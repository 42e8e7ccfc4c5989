package com.meizu.flyme.wallet;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static org.junit.Assert.assertTrue;

/** A person's finger: a touch down and up at a shown view's centre, dispatched to its window. */
public final class Finger {
    private Finger() {
    }

    public static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        FreshStart.idle();
    }
}
