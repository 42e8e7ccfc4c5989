/*
 * Carries a return code and payload to the main thread's queue; when run, it wraps them in a
 * UserResult for the callback, and does nothing when the callback is null.
 */
package com.velrodor.sdk.user.internal;

import com.velrodor.sdk.user.UserCallback;
import com.velrodor.sdk.user.UserResult;

class ResultDeliverer implements Runnable {
    final UPUserClient owner;
    final UserCallback callback;
    final int retCode;
    final Object data;

    ResultDeliverer(UPUserClient owner, UserCallback callback, int retCode, Object data) {
        this.owner = owner;
        this.callback = callback;
        this.retCode = retCode;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onResult(new UserResult<>(retCode, data));
        }
    }
}
