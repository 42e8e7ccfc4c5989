package com.meizu.flyme.wallet.model;

/** Answer of a beta application: whether it was taken. */
public class BetaApplyResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
