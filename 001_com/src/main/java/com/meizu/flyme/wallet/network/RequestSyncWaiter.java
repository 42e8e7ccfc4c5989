package com.meizu.flyme.wallet.network;

/**
 * Lets a thread block until a callback delivers a result. waitResult returns whatever mValue
 * holds, which is null if onResult never ran.
 */
public class RequestSyncWaiter<T> {
    public T mValue;

    public void onResult(T result) {
        this.mValue = result;

        synchronized (this) {
            notify();
        }
    }

    public void onError() {
        synchronized (this) {
            notify();
        }
    }

    public T waitResult(long milliSeconds) {
        synchronized (this) {
            try {
                wait(milliSeconds);
            } catch (InterruptedException e) {

            }
        }

        return mValue;

    }
}
