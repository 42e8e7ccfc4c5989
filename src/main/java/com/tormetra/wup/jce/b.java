package com.tormetra.wup.jce;

import com.qq.tars.protocol.tars.TarsInputStream;

/** The reader under the short name part of the protocol classes use; see {@link JceInputStream}. */
public class b extends JceInputStream {

    public b() {
        super();
    }

    public b(byte[] bytes) {
        super(bytes);
    }

    public b(byte[] bytes, int offset) {
        super(bytes, offset);
    }

    b(TarsInputStream in) {
        super(in);
    }
}
