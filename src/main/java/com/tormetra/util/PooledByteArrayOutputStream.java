/*
 * A ByteArrayOutputStream whose backing arrays come from a ByteArrayPool and go back to it; growth
 * swaps in a larger pooled array and hands the old one back.
 */
package com.tormetra.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 从字节数据池中获取缓冲区的 {@link ByteArrayOutputStream}
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    /** 字节数据池 */
    private final ByteArrayPool pool;

    /**
     * 构造一个池实例
     * @param pool 字节数据池
     * @param size 初始缓冲区大小(至少 256)
     */
    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // The size is raised to at least 256, and the pool may supply a longer array.
        super.buf = this.pool.get(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        // buf is nulled after being returned, so the finalizer later passes null to put, which
        // ignores it, and the same array is not pooled twice.
        pool.put(buf);
        super.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.put(super.buf);
    }

    private void ensureCapacity(int minCapacity) {
        if (super.count + minCapacity <= super.buf.length) {
            return;
        }

        // Grows to twice the needed size; e.g. count 300 with a 512 array and a 300-byte write
        // asks the pool for 1200 and copies the first 300 bytes over.
        byte[] newbuf = pool.get((super.count + minCapacity) * 2);
        System.arraycopy(super.buf, 0, newbuf, 0, super.count);
        pool.put(super.buf);
        super.buf = newbuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

}
