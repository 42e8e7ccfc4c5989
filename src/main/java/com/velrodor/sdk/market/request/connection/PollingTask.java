package com.velrodor.sdk.market.request.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The session's periodic refresh; reset stops it. */
public final class PollingTask {

    private final Handler handler;

    public PollingTask(Context context, Looper looper) {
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
