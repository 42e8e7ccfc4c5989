package com.tormetra.a;

import com.tormetra.request.ServantResponse;
import com.tormetra.wup.WupReply;

/**
 * The outcome of a servant call: the decoded result ({@link #data}), the raw reply ({@link #reply}) or the
 * failure ({@link #error}).
 */
public final class CallResult extends ServantResponse {

    public final WupReply reply;
    public final Throwable error;

    private CallResult(Object decoded, WupReply reply, Throwable error) {
        super(decoded);
        this.reply = reply;
        this.error = error;
    }

    public static CallResult of(Object decoded, WupReply reply) {
        return new CallResult(decoded, reply, null);
    }

    public static CallResult of(Throwable error) {
        return new CallResult(null, null, error);
    }

    /** True when the call succeeded and gave a result. */
    public boolean isSuccess() {
        return error == null && data != null;
    }
}
