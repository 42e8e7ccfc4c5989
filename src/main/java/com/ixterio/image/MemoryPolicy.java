package com.ixterio.image;

/**
 * Size limit of the bitmap memory cache, in bytes; by default an eighth of the heap.
 */
final class MemoryPolicy {
    private static final MemoryPolicy INSTANCE = new MemoryPolicy();
    private long maxSize = Runtime.getRuntime().maxMemory() / 8;

    static MemoryPolicy getInstance() {
        return INSTANCE;
    }

    void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        MemoryCache.trim();
    }

    long getMaxSize() {
        return maxSize;
    }
}
