package com.meizu.flyme.wallet.model.paypwd;

/** Whether a pay password is set (status 1). */
public class PayPwdStatus {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
