package com.tormetra.wup.jce;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * Base of every protocol struct. A struct writes and reads itself through either spelling of the
 * streams (JceOutputStream/JceInputStream or c_2/b); the other spelling hands on to the one it overrides,
 * and tars-core reaches both when it nests structs.
 */
public abstract class JceStruct extends TarsStructBase {

    /** Digits doubles are rounded to when this struct is written (0 = as is). */
    public int _jce_double_precision_ = 0;

    /** For structs that write through c_2. */
    public void writeTo(JceOutputStream os) {
        if (os instanceof c_2) {
            writeTo((c_2) os);
            return;
        }
        c_2 body = new c_2();
        body.setServerEncoding(os.encoding());
        writeTo(body);
        os.append(body.toByteArray());
    }

    /** For structs that write through JceOutputStream. */
    public void writeTo(c_2 os) {
        writeTo((JceOutputStream) os);
    }

    /** For structs that read through b. */
    public void readFrom(JceInputStream is) {
        readFrom(is instanceof b ? (b) is : new b(is.in));
    }

    /** For structs that read through JceInputStream. */
    public void readFrom(b is) {
        readFrom((JceInputStream) is);
    }

    @Override
    public final void writeTo(TarsOutputStream os) {
        if (os instanceof JceOutputStream) {
            writeTo((JceOutputStream) os);
        } else {
            c_2 body = new c_2();
            writeTo(body);
            byte[] bytes = body.toByteArray();
            os.reserve(bytes.length);
            os.getByteBuffer().put(bytes);
        }
    }

    @Override
    public final void readFrom(TarsInputStream is) {
        readFrom(new b(is));
    }
}
