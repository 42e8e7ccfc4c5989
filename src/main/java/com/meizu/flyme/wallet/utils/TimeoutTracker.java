/*
 * Fires a listener after a delay unless cancelled first. It posts itself as a Runnable to a
 * main-looper Handler, so onTimeout runs on the UI thread. startTrack restarts the countdown and
 * stopTrack cancels it. destroy drops the handler and the listener, after which start and stop do
 * nothing.
 */
package com.meizu.flyme.wallet.utils;

import android.os.Handler;
import android.os.Looper;

public class TimeoutTracker implements Runnable {

    private final long mTimeoutMills;

    public interface ITimeoutListener {
        void onTimeout();
    }

    /**
     * Default delay of 30 seconds, used by the one-argument constructor.
     */
    private static final int TIMEOUT_MILLIS = 30 * 1000;

    private Handler mUiHandler;
    private ITimeoutListener mListener;

    public TimeoutTracker(ITimeoutListener listener) {
        this(TIMEOUT_MILLIS, listener);
    }

    public TimeoutTracker(long timeoutMills, ITimeoutListener listener) {
        mListener = listener;
        mUiHandler = new Handler(Looper.getMainLooper());
        mTimeoutMills = timeoutMills;
    }

    public void startTrack() {
        if (mUiHandler != null) {
            LogUtils.d("start timeout listener");
            // Removing the pending run first means a repeated start resets the countdown instead
            // of queuing several timeouts.
            mUiHandler.removeCallbacks(this);
            mUiHandler.postDelayed(this, mTimeoutMills);
        }
    }

    public void stopTrack() {
        if (mUiHandler != null) {
            LogUtils.d("stop timeout listener");
            mUiHandler.removeCallbacks(this);
        }
    }

    public void destroy() {
        LogUtils.d("destroy timeout listener");

        if (mUiHandler != null) {
            // A null token removes every pending callback and message on this handler.
            mUiHandler.removeCallbacksAndMessages(null);
        }

        mListener = null;
        mUiHandler = null;

    }

    @Override
    public void run() {
        LogUtils.w("handle load timeout!");

        // Copying the field to a local means the null check and the call see the same listener
        // even if destroy clears the field in between.
        ITimeoutListener listener = mListener;
        if (listener != null) {
            listener.onTimeout();
        }
    }
}
