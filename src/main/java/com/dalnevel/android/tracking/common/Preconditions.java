/*
 * Throws NullPointerException with the given message on null, else returns the reference so the
 * check can be used inline.
 */
package com.dalnevel.android.tracking.common;

public class Preconditions {
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
