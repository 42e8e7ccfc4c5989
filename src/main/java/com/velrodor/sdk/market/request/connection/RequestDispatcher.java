package com.velrodor.sdk.market.request.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Requests waiting for the session; reset drops them. */
public final class RequestDispatcher {

    private final Handler handler;

    public RequestDispatcher(Context context, Looper looper) {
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
