/*
 * Encodes an optional HeaderInfo at tag 0 and the int eType at tag 1, and readFrom mirrors those
 * tags.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for a level-2 monitor pool. */
public final class HSZFYComReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public int eType = 0;

    static final HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        // eType is written whether or not a header was, so a request without a header still
        // carries tag 1.
        os.write(eType, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        eType = is.read(eType, 1, false);
    }
}
