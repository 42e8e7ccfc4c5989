package com.meizu.cloud.thread;

import java.util.concurrent.Future;

/** Stand-in for the phone vendor's cloud AsyncTask: a handle on work started by AsyncExecutable. */
public class AsyncTask {

    private final Future<?> mFuture;
    private volatile boolean mCanceled;

    AsyncTask(Future<?> future) {
        mFuture = future;
    }

    /** Cancels the work (interrupting it if it runs) and skips its done callback. */
    public void cancel() {
        mCanceled = true;
        mFuture.cancel(true);
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public boolean isDone() {
        return mFuture.isDone();
    }
}
