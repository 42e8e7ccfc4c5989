/*
 * Fields and accessors keep the snake_case of the answer's keys; the class holds no logic, so what
 * each status value means is decided by its readers.
 */
package com.meizu.flyme.wallet.model;

/** Identity verification detail: holder, certificate number and the ID card check state. */
public class VerifiedInfo {
    private String holder_name;
    private String cert_no;
    /**
     * Check state as sent; being an int, it reads as 0 when never set.
     */
    private int status;
    /**
     * Kept as raw text, as received, like msg below.
     */
    private String cp_code;
    private String msg;

    public String getHolder_name() {
        return holder_name;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
    }

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCp_code() {
        return cp_code;
    }

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
