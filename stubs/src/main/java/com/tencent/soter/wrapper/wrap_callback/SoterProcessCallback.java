/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 */
package com.tencent.soter.wrapper.wrap_callback;

public interface SoterProcessCallback<T extends SoterProcessResultBase> {
    void onResult(T result);
}
