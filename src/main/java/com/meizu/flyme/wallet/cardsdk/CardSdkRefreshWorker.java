/*
 * Runs stock card refreshes on its own HandlerThread, owned by one static instance. start runs a
 * refresh and then reposts it every 10 seconds, the one-shot variants run one refresh and then
 * tear the thread down, and stop destroys the thread and its pending tasks. A non-null handler
 * marks the worker as running. Starting, stopping and scheduling are synchronized on the instance,
 * and the runnable takes the same lock before it chooses to repost or stop.
 */
package com.meizu.flyme.wallet.cardsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.tencent.mm.opensdk.utils.Log;

/**
 * 独立 card sdk 的刷新逻辑
 */
public class CardSdkRefreshWorker {

    private static final String TAG = "CardSdkRefreshWorker";

    private HandlerThread mThread;
    private Handler mHandler;

    /**
     * True when the running loop should stop after its current refresh instead of rescheduling.
     */
    private boolean mOneShot = false;
    /**
     * Set by a forced start, even while already running, and cleared after the next refresh, so
     * each forced request forces exactly one refresh.
     */
    private boolean mForceUpdate = false;

    private static final int INTERVAL_REFRESH = 10000;

    private static CardSdkRefreshWorker sInstance = new CardSdkRefreshWorker();

    private CardSdkRefreshWorker() {
    }

    /**
     * While running, only a switch from one-shot to continuous is applied. Example: a forced
     * one-shot is running and start() arrives, so mOneShot becomes false and the loop keeps going;
     * the reverse order leaves the loop continuous.
     */
    private synchronized void startRefresh(boolean oneShot, boolean force) {
        if (force) {
            mForceUpdate = true;
        }
        // 未运行时直接设置刷新模式, 运行中只允许从单次刷新切换为持续刷新
        if (!isRunning()) {
            mOneShot = oneShot;
            LogUtils.d("start refresh task");
            init();
            // The first refresh is posted without delay; later ones wait INTERVAL_REFRESH
            // milliseconds.
            sendRefreshTask(false);
        } else if (mOneShot && !oneShot) {
            mOneShot = false;
        }
    }

    private synchronized void stopRefresh() {
        if (isRunning()) {
            mOneShot = false;
            LogUtils.d("stop refresh task");
            destroy();
        }
    }

    private synchronized void sendRefreshTask(boolean delay) {
        // After stopRefresh the handler is null, so a late scheduling call posts nothing.
        if (isRunning()) {
            if (delay) {
                mHandler.postDelayed(mRefreshRunnable, INTERVAL_REFRESH);
            } else {
                mHandler.post(mRefreshRunnable);
            }
        }
    }

    private void init() {
        mThread = new HandlerThread("wallet_card_sdk_refresh_thread");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    private void destroy() {
        if (mThread != null) {
            // quitSafely lets a refresh already running finish; removing callbacks then drops the
            // delayed next refresh.
            mThread.quitSafely();
            mThread = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private boolean isRunning() {
        return mHandler != null;
    }

    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            Context context = WalletApplication.getInstance()
                    .getContext();
            if (PermissionAuthorizeUtil.isPermissionAuthorized(context)
                    && PermissionAuthorizeUtil.checkRuntimePermissions(context)) {
                LogUtils.d("refresh card info:" + mForceUpdate);
                try {
                    // Runs on the worker thread; forceUpdate makes CardSdkManager draw cached data
                    // first and skip its change checks.
                    CardSdkManager.updateCard(WalletApplication.getInstance().getApplicationContext(), mForceUpdate);
                } catch (SecurityException e) {
                    // The assistant's UPDATE_CARD permission is not held: this round sends nothing.
                    Log.w(TAG, "refresh card info failed: " + e.getMessage());
                }
                // Cleared whether or not the refresh threw, so a failed forced round is not
                // retried as forced.
                mForceUpdate = false;
                // Holding the lock keeps a concurrent start or stop from interleaving with the
                // choice to repost or stop.
                synchronized (CardSdkRefreshWorker.this) {
                    if (!mOneShot) {
                        sendRefreshTask(true);
                    } else {
                        stopRefresh();
                    }
                }
            } else {
                Log.w(TAG, "refresh card info failed: permissions not authorized");
                // Without permissions the loop ends; refreshing resumes only on another start
                // call.
                stopRefresh();
            }
        }
    };

    /**
     * 开始正常的刷新逻辑
     */
    public static void start() {
        sInstance.startRefresh(false, false);
    }

    /**
     * 执行一次强制刷新
     */
    public static void startOneShotAndForce() {
        sInstance.startRefresh(true, true);
    }

    /**
     * 执行单次刷新, 不中止另一个刷新
     */
    public static void startOneShot() {
        sInstance.startRefresh(true, false);
    }

    /**
     * 停止所有刷新
     */
    public static void stop() {
        sInstance.stopRefresh();
    }

}
