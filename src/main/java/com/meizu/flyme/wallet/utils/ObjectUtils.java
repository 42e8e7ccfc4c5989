/*
 * Null-safe equality: true for the same reference or two nulls, otherwise o1.equals(o2).
 */
package com.meizu.flyme.wallet.utils;

public class ObjectUtils {

    private ObjectUtils() {
        throw new AssertionError();
    }

    public static boolean equals(Object o1, Object o2) {
        return o1 == o2 || (o1 == null ? o2 == null : o1.equals(o2));
    }
}
