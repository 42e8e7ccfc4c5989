/*
 * Keeps an access-ordered map plus a running byte total. Both get and put reorder entries, so all
 * map access is synchronized.
 */
package com.ixterio.image;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Decoded bitmaps by cache key, least recently used dropped first once MemoryPolicy's size is passed.
 */
final class MemoryCache {
    private static final LinkedHashMap<Long, Bitmap> map = new LinkedHashMap<>(16, 0.75f, true);
    private static long size;

    private MemoryCache() {
    }

    static synchronized Bitmap get(Long key) {
        return map.get(key);
    }

    /** policy 1 keeps the bitmap out of the cache. */
    static synchronized void put(Long key, Bitmap bitmap, int policy) {
        if (policy == 1 || bitmap == null) return;
        Bitmap old = map.put(key, bitmap);
        // Replacing an entry under an existing key subtracts the old bitmap's bytes first, so size
        // stays the sum of the cached bytes.
        if (old != null) size -= old.getByteCount();
        size += bitmap.getByteCount();
        trim();
    }

    static synchronized void trim() {
        long max = MemoryPolicy.getInstance().getMaxSize();
        Iterator<Map.Entry<Long, Bitmap>> it = map.entrySet().iterator();
        // Iteration starts at the least recently used entry. With a 10 MB limit, 9 MB cached and a
        // 3 MB put, entries are removed oldest first until at most 10 MB remain, which may include
        // the new one.
        while (size > max && it.hasNext()) {
            size -= it.next().getValue().getByteCount();
            it.remove();
        }
    }

    static void checkInterrupted() throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) throw new InterruptedException();
    }
}
