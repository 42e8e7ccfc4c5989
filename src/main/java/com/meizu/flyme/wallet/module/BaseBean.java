/*
 * Shared base of the typed answers (Response, ShareConfig, UpdapteBean), each of which adds its
 * own resp_data; it is Serializable, so those answers can be serialized whole.
 */
package com.meizu.flyme.wallet.module;

import java.io.Serializable;

/**
 * Common envelope of every server answer: resp_status ("1000" is success), resp_info (message)
 * and errorCode.
 */
public class BaseBean implements Serializable {
    /**
     * A String, not an int, so the success test must compare with equals rather than ==.
     */
    private String resp_status;
    private String resp_info;
    /**
     * Also text, not a number.
     */
    private String errorCode;

    public String getResp_status() {
        return resp_status;
    }

    public void setResp_status(String resp_status) {
        this.resp_status = resp_status;
    }

    public String getResp_info() {
        return resp_info;
    }

    public void setResp_info(String resp_info) {
        this.resp_info = resp_info;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
