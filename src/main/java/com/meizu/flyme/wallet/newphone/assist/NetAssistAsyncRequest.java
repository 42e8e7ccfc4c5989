/*
 * Runs one network request through a bound wallet service on a background task and hands the
 * outcome to a listener on the main thread. start() schedules work that creates a
 * NetAssistServiceManager on first use and performs a blocking request. callback() then posts the
 * result to the UI handler, which calls onResult for a non-empty string or onError otherwise, and
 * releases everything. cancel() and that final destroy() share state: they null the context,
 * listener and handler and destroy the manager, so a request in flight finds the context gone and
 * quits. After destroy, start() returns early, so an instance serves one request.
 */
package com.meizu.flyme.wallet.newphone.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.cloud.thread.AsyncExecutable;
import com.meizu.cloud.thread.AsyncTask;
import com.meizu.flyme.wallet.utils.LogUtils;

/**
 * 异步Net请求 辅助类
 */
public class NetAssistAsyncRequest {

    private AsyncTask mTask;

    private Context mContext;
    private Handler mUiHandler;

    private NetAssistServiceManager mNetManager;

    private IRequestListener mListener;
    private NetRequestInfo mRequestInfo;

    /**
     * Volatile so the background task and the posted callback see a cancel made on another thread
     * without taking the lock.
     */
    private volatile boolean mCanceled;

    public NetAssistAsyncRequest(Context context, IRequestListener l) {
        mContext = context;
        mListener = l;
        // Bound to the main looper, so listener calls run on the UI thread whichever thread built
        // this object.
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 开启请求
     */
    public void start(NetRequestInfo info) {
        // destroy() nulls the context, so this also rejects reuse after a completed request.
        if (mCanceled || mContext == null) {
            LogUtils.e("call start while canceled or context release");
            return;
        }
        mRequestInfo = info;
        mTask = AsyncExecutable.get().asyncExec(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("start async net request");
                NetAssistServiceManager manager;
                Context context;
                // Reads the fields under the same lock destroy() holds, so they are consistent
                // with a concurrent release.
                synchronized (NetAssistAsyncRequest.this) {
                    manager = mNetManager;
                    context = mContext;
                }
                if (manager == null) {
                    if (context == null) {
                        return;
                    }
                    manager = new NetAssistServiceManager(context);
                    boolean released;
                    // The manager was built outside the lock; if destroy() ran in the meantime, it
                    // is not stored and is destroyed here so its service binding is not left open.
                    synchronized (NetAssistAsyncRequest.this) {
                        released = mContext == null;
                        if (!released) {
                            mNetManager = manager;
                        }
                    }
                    if (released) {
                        manager.destroy();
                        return;
                    }
                }
                // requestSync may block while the service binds; a null or empty result ends in
                // onError.
                callback(manager.requestSync(mRequestInfo));
            }
        }, null, null);
    }

    /**
     * 结果回调
     */
    private void callback(final String result) {
        Handler handler;
        synchronized (this) {
            handler = mUiHandler;
        }
        // The handler is null once destroy() has run.
        if (mCanceled || handler == null) {
            LogUtils.e("callback skip, while canceled or context release");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("callback async net result, value empty:" + !TextUtils.isEmpty(result));
                if (mListener != null) {
                    if (!TextUtils.isEmpty(result)) {
                        mListener.onResult(result);
                    } else {
                        mListener.onError();
                    }
                }
                // Runs after the listener, so each instance delivers at most one result and then
                // unbinds its service.
                destroy();
            }
        });
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void cancel() {
        mCanceled = true;
        destroy();
    }

    /**
     * Locked like the reads in start's task; repeated calls only reset fields that are already
     * null.
     */
    private synchronized void destroy() {
        if (mNetManager != null) {
            mNetManager.destroy();
            mNetManager = null;
        }
        if (mTask != null) {
            mTask.cancel();
        }
        mContext = null;
        mListener = null;
        mUiHandler = null;
    }

    public interface IRequestListener {
        void onResult(String result);
        void onError();
    }

}
