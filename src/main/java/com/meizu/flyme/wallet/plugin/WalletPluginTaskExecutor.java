/*
 * Lazily created singleton that owns one background HandlerThread and runs posted Runnables on it
 * in order. getInstance creates the thread on first use; releaseInstance quits it and clears the
 * singleton, so a later getInstance starts a new thread.
 */
package com.meizu.flyme.wallet.plugin;

import android.os.Handler;
import android.os.HandlerThread;

import com.meizu.flyme.wallet.utils.LogUtils;

public class WalletPluginTaskExecutor {

    private static WalletPluginTaskExecutor sInstance;

    private HandlerThread mPluginThread;
    private Handler mPluginHandler;

    private WalletPluginTaskExecutor() {
        LogUtils.d("create task executor");
        mPluginThread = new HandlerThread("WalletPluginTaskExecutor");
        mPluginThread.start();
        mPluginHandler = new Handler(mPluginThread.getLooper());
    }

    /**
     * Synchronized so concurrent first calls cannot create two threads.
     */
    public static synchronized WalletPluginTaskExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new WalletPluginTaskExecutor();
        }
        return sInstance;
    }

    public static synchronized void releaseInstance() {
        if (sInstance != null) {
            sInstance.release();
        }
        sInstance = null;
    }

    public void exec(Runnable run) {
        mPluginHandler.post(run);
    }

    private void release() {
        LogUtils.d("release task executor");
        // quitSafely lets messages that are already due finish before the looper stops; delayed
        // ones are dropped.
        mPluginThread.quitSafely();
        mPluginThread = null;
        mPluginHandler = null;
    }

}
