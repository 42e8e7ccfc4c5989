/*
 * Bridges an asynchronous callback to a blocking caller. waitResult blocks on this object's
 * monitor for up to the given milliseconds unless mDone is already set, and onResult or onError
 * sets mDone and wakes it; passing 0 waits with no time limit. After a timeout or onError,
 * waitResult returns whatever mValue holds, which is null if onResult never ran.
 */
package com.meizu.flyme.wallet.network;

public class RequestSyncWaiter<T> {
    public T mValue;
    private boolean mDone;

    public void onResult(T result) {
        this.mValue = result;

        synchronized (this) {
            mDone = true;
            notify();
        }
    }

    public void onError() {
        synchronized (this) {
            mDone = true;
            notify();
        }
    }

    public T waitResult(long milliSeconds) {
        synchronized (this) {
            try {
                if (!mDone) {
                    wait(milliSeconds);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        return mValue;

    }
}
