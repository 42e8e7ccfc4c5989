/*
 * Stand-in for the app packer's native bridge (closed, not served). The packer moved the bodies of
 * some methods into its native library, which this build does not have: cV runs none of them and
 * returns null, so those methods do nothing (README: small-sdks).
 */
package com.bangcle.andJni;

public class JniLib1605082768 {
    public static Object cV(Object[] args) {
        return null;
    }
}
