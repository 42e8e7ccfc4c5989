/*
 * Orders byte arrays by length, shortest first; subtracting two non-negative lengths cannot
 * overflow.
 */
package com.tormetra.util;

import java.util.Comparator;

final class ByteArrayComparator implements Comparator<byte[]> {

    @Override
    public int compare(byte[] o, byte[] o2) {
        return compareSize(o, o2);
    }

    public int compareSize(byte[] lhs, byte[] rhs) {
        return lhs.length - rhs.length;
    }
}
