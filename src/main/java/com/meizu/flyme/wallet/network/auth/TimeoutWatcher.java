/*
 * Schedules a one-shot timeout on the main thread for a BasicRequest and records whether it fired
 * and whether its listener handled it. watch attaches itself to the request, resets both flags and
 * posts itself with the given delay; run calls the listener; cancel removes the pending callback
 * and drops the listener, so a run that still happens changes nothing. The two getters report the
 * flags afterward.
 */
package com.meizu.flyme.wallet.network.auth;

import android.os.Handler;
import android.os.Looper;

import com.meizu.flyme.wallet.utils.LogUtils;

/**
 * Timeout watcher for {@link com.android.volley.Request}
 */
public class TimeoutWatcher implements Runnable{

    private Handler mHandler;
    private boolean mHandledTimeout;
    private boolean mTimeoutDelivered;
    private TimeoutListener mTimeoutListener;

    public TimeoutWatcher(){
        // The main looper makes onTimeout run on the UI thread whatever thread calls watch.
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    public void watch(BasicRequest<?> request, long delay, TimeoutListener timeoutListener){
        LogUtils.d("start timeout watch:" + delay);
        this.mTimeoutListener = timeoutListener;
        request.setTimeoutWatcher(this);
        // Flags are reset on each watch so a reused watcher does not report an earlier timeout.
        mHandledTimeout = false;
        mTimeoutDelivered = false;
        mHandler.postDelayed(this, delay);
    }

    @Override
    public void run() {
        LogUtils.d("handle timeout!");
        // A null listener means cancel already ran; then neither flag changes.
        if(mTimeoutListener != null){
            mTimeoutDelivered = true;
            // The listener's return value decides whether the timeout counts as handled.
            mHandledTimeout = mTimeoutListener.onTimeout();
        }
    }

    public boolean isTimeoutDelivered() {
        return mTimeoutDelivered;
    }

    public boolean isHandledTimeout() {
        return mHandledTimeout;
    }

    public void cancel() {
        mHandler.removeCallbacks(this);
        mTimeoutListener = null;
    }

    public interface TimeoutListener{
        public boolean onTimeout();
    }
}
