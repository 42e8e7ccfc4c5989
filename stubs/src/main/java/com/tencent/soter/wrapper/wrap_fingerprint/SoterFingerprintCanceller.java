/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Cancels a running fingerprint prompt; with no prompt running (there is none here) it only
 * records the cancel.
 */
package com.tencent.soter.wrapper.wrap_fingerprint;

public class SoterFingerprintCanceller {
    private volatile boolean mCancelled;

    public void asyncCancelFingerprintAuthentication() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
