/*
 * Wraps a Retrofit Call so callers can cancel it or query its state. A null call counts as
 * cancelled and never executed.
 */
package com.meizu.media.comment;

import retrofit2.Call;

public class DataCall {

    private Call mCall;

    public DataCall(Call call) {
        this.mCall = call;
    }

    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public boolean isCancel() {
        return mCall == null || mCall.isCanceled();
    }

    public boolean isExecuted() {
        return mCall != null && mCall.isExecuted();
    }

}
