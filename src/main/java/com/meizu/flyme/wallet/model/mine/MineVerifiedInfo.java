package com.meizu.flyme.wallet.model.mine;

/** Whether the user is verified (status 1). */
public class MineVerifiedInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
