package com.meizu.flyme.wallet.model;

/** State of the user's beta application. */
public class BetaApplyStatus {
    /** not applied yet: the entry can apply */
    public static final int UNAUTHORIZED = 0;
    public static final int APPLYING = 1;
    public static final int OK = 2;

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
