package com.meizu.cloud.thread.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.meizu.cloud.thread.AsyncExecutable;

/**
 * Stand-in for the phone vendor's ExecBaseFragment: a support Fragment whose protected mRunning
 * flag is true from onCreate until onDestroy, and whose isAttached() is true from onAttach until
 * onDetach, so late async results can be dropped. runOnUi / runOnUiAtFront run work on the main
 * thread (at once when already there), asyncExec on the shared background pool. As a Handler
 * callback it handles no message itself (subclasses chain to it).
 */
public class ExecBaseFragment extends Fragment implements Handler.Callback {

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

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    protected void runOnUiAtFront(Runnable runnable) {
        mMainHandler.postAtFrontOfQueue(runnable);
    }

    protected void asyncExec(Runnable runnable) {
        AsyncExecutable.get().asyncExec(runnable, null, null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
