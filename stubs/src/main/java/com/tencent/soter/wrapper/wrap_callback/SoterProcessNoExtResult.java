/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * A step result that carries no data.
 */
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessNoExtResult extends SoterProcessResultBase<Object> {
    public SoterProcessNoExtResult(int errCode, String errMsg) {
        super(errCode, errMsg, null);
    }
}
