package com.meizu.cloud.thread.component;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the phone vendor's ExecBaseFragment: a support Fragment whose protected mRunning
 * flag is true from onCreate until onDestroy, and whose isAttached() is true from onAttach until
 * onDetach, so late async results can be dropped. asyncExec runs work on a background pool;
 * runOnUi and runOnUiAtFront hand work to the main thread while the fragment is running.
 */
public class ExecBaseFragment extends Fragment implements Handler.Callback {

    private final Handler mUiHandler = new Handler(Looper.getMainLooper(), this);

    protected volatile boolean mRunning;
    private volatile boolean mAttached;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        mAttached = true;
    }

    @Override
    public void onDetach() {
        mAttached = false;
        super.onDetach();
    }

    public boolean isAttached() {
        return mAttached;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRunning = true;
    }

    @Override
    public void onDestroy() {
        mRunning = false;
        super.onDestroy();
    }

    public void asyncExec(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public void runOnUi(final Runnable runnable) {
        mUiHandler.post(guard(runnable));
    }

    public void runOnUiAtFront(final Runnable runnable) {
        mUiHandler.postAtFrontOfQueue(guard(runnable));
    }

    private Runnable guard(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                if (mRunning) {
                    runnable.run();
                }
            }
        };
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
