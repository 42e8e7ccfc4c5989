/*
 * Keeps released byte arrays for reuse up to a total byte limit. The size-sorted list lets get
 * hand out the smallest array at least as long as requested. The insertion-ordered list decides
 * which arrays trim drops first when the total exceeds the limit.
 */
package com.tormetra.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 不用因为使用它们而不考虑它们的大小而引入内存压力
 */
public class ByteArrayPool {

    protected static final Comparator<byte[]> BY_SIZE_COMPARATOR = new ByteArrayComparator();

    private List<byte[]> lruList = new LinkedList<byte[]>();

    private List<byte[]> bySizeList = new ArrayList<byte[]>(64);

    private int currentSize = 0;

    private final int sizeLimit;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * The returned array may be longer than len; e.g. asking for 100 with 128 and 512 pooled
     * yields the 128 array. A new array of exactly len is made when none fits.
     */
    public synchronized byte[] get(int len) {
        for (int i = 0; i < bySizeList.size(); i++) {
            byte[] buf = bySizeList.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                bySizeList.remove(i);
                lruList.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void put(byte[] buf) {
        // Null arrays and arrays larger than the whole limit are dropped rather than pooled.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }

        lruList.add(buf);
        // binarySearch returns -(insertion point)-1 when no equal length exists; converting that
        // keeps the list sorted by length.
        int pos = Collections.binarySearch(bySizeList, buf, BY_SIZE_COMPARATOR);
        if (pos < 0) {
            pos = -pos - 1;
        }

        bySizeList.add(pos, buf);
        currentSize += buf.length;
        trim();
    }

    private synchronized void trim() {
        // Removes the oldest inserted arrays until the total fits the limit.
        while (currentSize > sizeLimit) {
            byte[] buf = lruList.remove(0);
            bySizeList.remove(buf);
            currentSize -= buf.length;
        }
    }
}
