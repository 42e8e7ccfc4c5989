package com.meizu.flyme.wallet.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its callback weakly, so queued messages don't keep a screen alive; messages
 * that arrive after the callback is gone are dropped.
 */
public class WeakHandler extends Handler {
    private final WeakReference<Callback> mCallback;

    public WeakHandler(Callback callback) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper) {
        this(looper, null);
    }

    public WeakHandler(Looper looper, Callback callback) {
        super(looper);
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
