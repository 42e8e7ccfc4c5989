package com.tormetra.wup.jce;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

import java.util.List;
import java.util.Map;

/**
 * Reader of the tag/type binary encoding. It hands on to tars-core's reader (a final class, so it is
 * held rather than extended) and adds the names the protocol classes call.
 */
public class JceInputStream {

    final TarsInputStream in;

    public JceInputStream() {
        this(new TarsInputStream());
        in.setServerEncoding("UTF-8");
    }

    public JceInputStream(byte[] bytes) {
        this(new TarsInputStream(bytes));
        in.setServerEncoding("UTF-8");
    }

    public JceInputStream(byte[] bytes, int offset) {
        this(new TarsInputStream(bytes, offset));
        in.setServerEncoding("UTF-8");
    }

    /** A second view on the same reader: both move one position. */
    JceInputStream(TarsInputStream in) {
        this.in = in;
    }

    public void wrap(byte[] bytes) {
        in.wrap(bytes);
    }

    public int setServerEncoding(String charset) {
        return in.setServerEncoding(charset);
    }

    public void beginPrecision() {
    }

    /** Precision is a writer's setting: a read struct keeps none. */
    public int endPrecision() {
        return 0;
    }

    public boolean read(boolean v, int tag, boolean required) { return in.read(v, tag, required); }
    public byte read(byte v, int tag, boolean required) { return in.read(v, tag, required); }
    public short read(short v, int tag, boolean required) { return in.read(v, tag, required); }
    public int read(int v, int tag, boolean required) { return in.read(v, tag, required); }
    public long read(long v, int tag, boolean required) { return in.read(v, tag, required); }
    public float read(float v, int tag, boolean required) { return in.read(v, tag, required); }
    public double read(double v, int tag, boolean required) { return in.read(v, tag, required); }
    public String read(String v, int tag, boolean required) { return in.read(v, tag, required); }
    public String readString(int tag, boolean required) { return in.readString(tag, required); }
    public String[] read(String[] v, int tag, boolean required) { return in.read(v, tag, required); }
    public byte[] read(byte[] v, int tag, boolean required) { return in.read(v, tag, required); }
    public int[] read(int[] v, int tag, boolean required) { return in.read(v, tag, required); }
    public long[] read(long[] v, int tag, boolean required) { return in.read(v, tag, required); }
    public double[] read(double[] v, int tag, boolean required) { return in.read(v, tag, required); }
    public float[] read(float[] v, int tag, boolean required) { return in.read(v, tag, required); }
    public short[] read(short[] v, int tag, boolean required) { return in.read(v, tag, required); }
    public boolean[] read(boolean[] v, int tag, boolean required) { return in.read(v, tag, required); }

    /** Reads a struct of the template's class at tag (a new instance; null when absent). */
    public JceStruct read(JceStruct template, int tag, boolean required) {
        return (JceStruct) in.read((TarsStructBase) template, tag, required);
    }

    /** Reads a list, array, map, struct or boxed value shaped like the template. */
    @SuppressWarnings("unchecked")
    public <T> Object read(T template, int tag, boolean required) {
        if (template instanceof Object[]) {
            return in.readArray((Object[]) template, tag, required);
        }
        return in.read(template, tag, required);
    }

    public <T> List<T> read(List<T> template, int tag, boolean required) {
        return in.readArray(template, tag, required);
    }

    public <K, V> Map<K, V> read(Map<K, V> template, int tag, boolean required) {
        return in.readMap(template, tag, required);
    }

    public void beginStruct() { beginPrecision(); }
    public int endStruct() { return endPrecision(); }

    /**
     * Reads a struct at tag: into a new instance of the template's class when fresh, else into the
     * template itself (which is returned).
     */
    public JceStruct read(JceStruct template, int tag, boolean required, boolean fresh) {
        return fresh ? read(template, tag, required) : (JceStruct) in.directRead(template, tag, required);
    }
}
