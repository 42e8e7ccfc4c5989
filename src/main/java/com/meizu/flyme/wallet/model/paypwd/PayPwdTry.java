package com.meizu.flyme.wallet.model.paypwd;

/** Answer to a try to set the pay password: type 1 no bound phone, 2 no bound bank card, 3 may set; detail is the page's parameters. */
public class PayPwdTry {
    private int type;
    private String detail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
