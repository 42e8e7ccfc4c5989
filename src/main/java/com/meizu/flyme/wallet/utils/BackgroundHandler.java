/*
 * Shared handler whose looper belongs to a started background thread, so posted work runs off the
 * caller's thread, one task at a time in posting order.
 */
package com.meizu.flyme.wallet.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundHandler extends Handler {

    private static BackgroundHandler sInstance = new BackgroundHandler();

    public static BackgroundHandler getInstance() {
        return sInstance;
    }

    /**
     * Each construction starts a new thread.
     */
    public BackgroundHandler() {
        super(createThreadLooper());
    }

    /**
     * getLooper waits until the new thread has prepared its looper.
     */
    private static Looper createThreadLooper() {
        HandlerThread thread = new HandlerThread("Mz-Wallet-Bg");
        thread.start();
        return thread.getLooper();
    }
}
