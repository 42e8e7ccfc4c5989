package com.tormetra.a;

import com.tormetra.request.ServantResponse;
import com.tormetra.wup.WupReply;

/**
 * The outcome of a servant call: the decoded result ({@link #a}), the raw reply ({@link #b}) or the
 * failure ({@link #c}).
 */
public final class CallResult extends ServantResponse {

    public final WupReply b;
    public final Throwable c;

    private CallResult(Object decoded, WupReply reply, Throwable error) {
        super(decoded);
        this.b = reply;
        this.c = error;
    }

    public static CallResult a(Object decoded, WupReply reply) {
        return new CallResult(decoded, reply, null);
    }

    public static CallResult a(Throwable error) {
        return new CallResult(null, null, error);
    }

    /** True when the call succeeded and gave a result. */
    public boolean a() {
        return c == null && a != null;
    }
}
