/*
 * Small static helpers for null-tolerant checks, quiet closing, and turning a cache key into a
 * file name.
 */
package com.ixterio.image;

import java.io.Closeable;
import java.util.Collection;

final class Util2 {
    private Util2() {
    }

    static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    static String keyString(long key) {
        // Gives unsigned hex, so -1 becomes ffffffffffffffff.
        return Long.toHexString(key);
    }
}
