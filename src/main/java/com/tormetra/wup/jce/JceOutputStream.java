package com.tormetra.wup.jce;

import com.qq.tars.protocol.tars.TarsOutputStream;

/**
 * Writer of the tag/type binary encoding. The encoding itself is tars-core's; this adds the names the
 * protocol classes call (write/beginPrecision/endPrecision).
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

    public void beginStruct(int digits) { beginPrecision(digits); }
    public void endStruct() { endPrecision(); }
    public void writeByte(byte v, int tag) { write(v, tag); }

}
