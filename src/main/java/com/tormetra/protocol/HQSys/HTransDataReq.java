/*
 * Encodes an optional HeaderInfo and code string at tags 0 and 1 and two ints at tags 2 and 3, and
 * reads them back by the same tags.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for trades. */
public final class HTransDataReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int iStatPos = 0;
    public int iWantNum = 0;

    static final HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        if (sCode != null) {
            os.write(sCode, 1);
        }
        // HTickDataReq uses shorts at tags 2 and 3, but both values here are ints, so their range
        // runs to 2147483647.
        os.write(iStatPos, 2);
        os.write(iWantNum, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        sCode = is.readString(1, false);
        iStatPos = is.read(iStatPos, 2, false);
        iWantNum = is.read(iWantNum, 3, false);
    }
}
