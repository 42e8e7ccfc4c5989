package com.velrodor.sdk.market.request.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Push subscriptions of the session; reset drops them (the socket re-subscribes on each request). */
public final class PushClient {

    private final Handler handler;

    public PushClient(Context context, Looper looper) {
        this.handler = new Handler(looper);
    }

    /** Active while its looper's thread runs. */
    public boolean isActive() {
        return handler.getLooper().getThread().isAlive();
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
    }
}
