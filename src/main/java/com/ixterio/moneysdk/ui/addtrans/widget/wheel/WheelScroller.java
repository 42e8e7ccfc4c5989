/*
 * Turns touch drags, flings and programmatic scrolls into vertical pixel deltas for a
 * ScrollListener. Drags are reported straight from onTouchEvent, while flings and startScroll run
 * a Scroller that handle polls through self-posted handler messages. Message 0 runs the main
 * motion; when it ends, onScrollSettled fires and message 1 runs a settling pass whose end fires
 * onScrollStop. The scrolling flag pairs each onScrollStart with one onScrollStop.
 */
package com.ixterio.moneysdk.ui.addtrans.widget.wheel;

import android.content.Context;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.ixterio.moneysdk.event.MessageHandler;
import com.ixterio.moneysdk.event.WeakMessageHandler;

public class WheelScroller implements MessageHandler {
    public static interface ScrollListener {
        void onScrollStart();

        void onScrollDelta(int deltaY);

        void onScrollStop();

        void onScrollSettled();
    }

    /**
     * Scroller Y seen at the previous poll, reset to 0 before each fling or startScroll because
     * both start the Scroller at Y 0.
     */
    private int lastY;

    private Scroller scroller;

    private ScrollListener listener;

    private WeakMessageHandler handler = new WeakMessageHandler(this);

    private GestureDetector gestureDetector;

    private Context context;

    private GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Claims scroll gestures without acting on them, since drag deltas are reported by
            // onTouchEvent itself.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastY = 0;
            // Velocity is negated because handle reports lastY minus the current Y; the
            // near-unbounded range lets the fling run until friction stops it.
            scroller.fling(0, lastY, 0, (int) (-velocityY), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendScrollMessage(0);
            return true;
        }
    };

    private float lastTouchY;
    private boolean scrolling;

    public WheelScroller(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, flingListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;
    }

    // Message 0 drives scrolling/flinging, message 1 drives the settling pass.
    private void sendScrollMessage(int type) {
        // Dropping pending messages first keeps a single polling loop alive when a new motion
        // replaces an old one.
        clearMessages();
        handler.sendEmptyMessage(type);
    }

    private void clearMessages() {
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    private void finishScrolling() {
        listener.onScrollSettled();
        // Reports the end of the main motion, then posts message 1 so the settling pass is polled
        // on the handler.
        sendScrollMessage(1);
    }

    private void notifyScrollStart() {
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
        }
    }

    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    /**
     * Replaces any motion in progress, and a time of 0 means 400 ms. Since handle reports lastY
     * minus Y, a dist of 30 reaches the listener as deltas summing to -30.
     */
    public void startScroll(int dist, int time) {
        scroller.forceFinished(true);
        lastY = 0;
        scroller.startScroll(0, 0, 0, dist, time != 0 ? time : 400);
        sendScrollMessage(0);
        notifyScrollStart();
    }

    @Override
    public void handle(Message msg) {
        // Each poll advances the Scroller and reports the pixels moved since the last poll, e.g.
        // lastY 10 and current Y 25 give a delta of -15.
        scroller.computeScrollOffset();
        int curr = scroller.getCurrY();
        int delta = lastY - curr;
        lastY = curr;
        if (delta != 0) {
            listener.onScrollDelta(delta);
        }

        // Ends the motion once within one pixel of the target so the loop stops instead of polling
        // a sub-pixel remainder.
        if (Math.abs(curr - scroller.getFinalY()) < 1) {
            scroller.forceFinished(true);
        }

        // Reposts the same message type while moving; a finished main pass (0) starts settling, a
        // finished settling pass (1) reports the stop.
        if (!scroller.isFinished()) {
            handler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            finishScrolling();
        } else {
            notifyScrollFinish();
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        // The new Scroller starts idle, so any running motion is stopped rather than carried over.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // ACTION_MOVE: lastTouchY moves only when the int-cast delta is non-zero, so slow
            // drags add up, e.g. two moves of 0.6 px report 1 px on the second.
            case 2:
                int dy = (int) (motionEvent.getY() - lastTouchY);
                if (dy != 0) {
                    notifyScrollStart();
                    listener.onScrollDelta(dy);
                    lastTouchY = motionEvent.getY();
                }
                break;
            // ACTION_DOWN stops any fling or programmatic scroll and its polling so the finger
            // takes over.
            case 0:
                lastTouchY = motionEvent.getY();
                scroller.forceFinished(true);
                clearMessages();
                break;
        }
        // On ACTION_UP without a fling, the drag ends through the same settling path a finished
        // fling takes.
        if (!gestureDetector.onTouchEvent(motionEvent) &&
                motionEvent.getAction() == 1) {
            finishScrolling();
        }
        return true;
    }

    /**
     * Reports a stop only if a start was reported, then rearms notifyScrollStart.
     */
    void notifyScrollFinish() {
        if (scrolling) {
            listener.onScrollStop();
            scrolling = false;
        }
    }
}
