/*
 * Builds a request for one day's minutes: a header, stock code, date and start position under JCE
 * tags 0 to 3, read back in the same order.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for the minutes of one day. */
public final class HHisMinuteReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int iDate = 0;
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
        // Both ints are always written, so iDate 0 and iStartPos 0 still appear as tags 2 and 3.
        os.write(iDate, 2);
        os.write(iStartPos, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        sCode = is.readString(1, false);
        iDate = is.read(iDate, 2, false);
        iStartPos = is.read(iStartPos, 3, false);
    }
}
