/*
 * Handler that passes messages to a Handler.Callback held only weakly, so pending messages don't
 * keep it alive; after collection they are dropped.
 */
package com.meizu.flyme.wallet.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {

    private WeakReference<Callback> mRef;

    public SafeHandler(Callback cb) {
        mRef = new WeakReference<Callback>(cb);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback cb = mRef.get();
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }
}
