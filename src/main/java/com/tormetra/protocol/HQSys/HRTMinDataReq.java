/*
 * Builds a request for today's minutes: a header, stock code and start position at JCE tags 0, 1
 * and 2.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for today's minutes. */
public final class HRTMinDataReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int iStartPos = 0;

    static final HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        if (sCode != null) {
            os.write(sCode, 1);
        }
        // iStartPos is always written, so a request with a start of 0 still sends tag 2; readFrom
        // reads it back with the same tag.
        os.write(iStartPos, 2);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        sCode = is.readString(1, false);
        iStartPos = is.read(iStartPos, 2, false);
    }
}
