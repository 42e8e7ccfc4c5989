/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * No TEE here: no app secure key ever exists, so there is none to remove.
 */
package com.tencent.soter.core;

public class SoterCore {

    public static boolean hasAppGlobalSecureKey() {
        return false;
    }

    public static boolean removeAppGlobalSecureKey() {
        return false;
    }
}
