package com.tormetra.a;

/**
 * The outcome of a servant call: the decoded result ({@link #a}), the raw reply ({@link #b}) or the
 * failure ({@link #c}).
 */
public final class d extends com.tormetra.request.d {

    public final com.tormetra.wup.a b;
    public final Throwable c;

    private d(Object decoded, com.tormetra.wup.a reply, Throwable error) {
        super(decoded);
        this.b = reply;
        this.c = error;
    }

    public static d a(Object decoded, com.tormetra.wup.a reply) {
        return new d(decoded, reply, null);
    }

    public static d a(Throwable error) {
        return new d(null, null, error);
    }

    /** True when the call succeeded and gave a result. */
    public boolean a() {
        return c == null && a != null;
    }
}
