package com.tormetra.wup.jce;

import com.qq.tars.protocol.tars.TarsOutputStream;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

/**
 * Writer of the tag/type binary encoding. The encoding itself is tars-core's; this adds the names the
 * protocol classes call (write/beginPrecision/endPrecision and the short a/b/c/d forms).
 */
public class JceOutputStream extends TarsOutputStream {

    /** Decimal digits doubles are rounded to while a struct with a precision is written (0 = as is). */
    private int precision;
    private final java.util.ArrayDeque<Integer> saved = new java.util.ArrayDeque<>();

    public JceOutputStream() {
        super(128);
    }

    public JceOutputStream(int capacity) {
        super(capacity);
    }

    public void beginPrecision(int digits) {
        saved.push(precision);
        precision = digits;
    }

    public void endPrecision() {
        precision = saved.isEmpty() ? 0 : saved.pop();
    }

    @Override
    public void write(double v, int tag) {
        if (precision > 0) {
            v = java.math.BigDecimal.valueOf(v).setScale(precision, java.math.RoundingMode.HALF_UP).doubleValue();
        }
        super.write(v, tag);
    }

    /** Appends bytes that another stream of the same encoding wrote. */
    void append(byte[] bytes) {
        reserve(bytes.length);
        getByteBuffer().put(bytes);
    }

    String encoding() {
        return sServerEncoding;
    }

    public void beginStruct(int digits) { beginPrecision(digits); }
    public void endStruct() { endPrecision(); }
    public void writeByte(byte v, int tag) { write(v, tag); }

    // Short names used by part of the protocol classes.
    public void a(int digits) { beginPrecision(digits); }
    public void b() { endPrecision(); }
    public ByteBuffer c() { return getByteBuffer(); }
    public byte[] d() { return toByteArray(); }
    public void a(boolean v, int tag) { write(v, tag); }
    public void a(byte v, int tag) { write(v, tag); }
    public void a(short v, int tag) { write(v, tag); }
    public void a(int v, int tag) { write(v, tag); }
    public void a(long v, int tag) { write(v, tag); }
    public void a(float v, int tag) { write(v, tag); }
    public void a(double v, int tag) { write(v, tag); }
    public void a(String v, int tag) { write(v, tag); }
    public void a(byte[] v, int tag) { write(v, tag); }
    public void a(int[] v, int tag) { write(v, tag); }
    public void a(long[] v, int tag) { write(v, tag); }
    public <T> void a(T[] v, int tag) { write(v, tag); }
    public <K, V> void a(Map<K, V> v, int tag) { write(v, tag); }
    public <T> void a(Collection<T> v, int tag) { write(v, tag); }
    public void a(JceStruct v, int tag) { write(v, tag); }
    public void a(Object v, int tag) { write(v, tag); }
}
