/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Result of one SDK step: error code 0 is success.
 */
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessResultBase<T> {
    public static final int ERR_OK = 0;
    /** The device has no TEE or no Soter support. */
    public static final int ERR_SOTER_NOT_SUPPORTED = 2;

    private final int errCode;
    private final String errMsg;
    private final T extData;

    public SoterProcessResultBase(int errCode, String errMsg, T extData) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.extData = extData;
    }

    public boolean isSuccess() {
        return errCode == ERR_OK;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getExtData() {
        return extData;
    }

    @Override
    public String toString() {
        return "SoterProcessResult{errCode=" + errCode + ", errMsg='" + errMsg + "'}";
    }
}
