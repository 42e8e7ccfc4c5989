package com.tormetra.wup.jce;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * Base of every protocol struct: it writes and reads itself through JceOutputStream/JceInputStream,
 * which tars-core reaches when it nests structs.
 */
public abstract class JceStruct extends TarsStructBase {

    /** Digits doubles are rounded to when this struct is written (0 = as is). */
    public int _jce_double_precision_ = 0;

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    @Override
    public final void writeTo(TarsOutputStream os) {
        if (os instanceof JceOutputStream) {
            writeTo((JceOutputStream) os);
        } else {
            JceOutputStream body = new JceOutputStream();
            writeTo(body);
            byte[] bytes = body.toByteArray();
            os.reserve(bytes.length);
            os.getByteBuffer().put(bytes);
        }
    }

    @Override
    public final void readFrom(TarsInputStream is) {
        readFrom(new JceInputStream(is));
    }
}
