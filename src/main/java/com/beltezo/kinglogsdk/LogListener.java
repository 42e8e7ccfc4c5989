package com.beltezo.kinglogsdk;

/**
 * Callbacks run synchronously on the reporting thread, before the event is dispatched.
 */
public interface LogListener {
    /**
     * On application crash.
     */
    void onCrash(Throwable error);

    /**
     * On application error.
     */
    void onError(Throwable error);

    /**
     * On Application not response.
     */
    void onAnr(String stackInfo);
}
