package com.meizu.flyme.wallet.model.paypwd;

/** Parameters of the page that changes the pay password. */
public class PayPwdModification {
    private String detail;
    private String token;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
