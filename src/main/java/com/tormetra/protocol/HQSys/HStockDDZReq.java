/*
 * Encodes an optional HeaderInfo, an optional code string, two shorts and an int at tags 0 to 4,
 * and reads them back by the same tags.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for order-size statistics. */
public final class HStockDDZReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public String sCode = "";
    public short shtStartxh = (short) 0;
    public short shtWantNum = (short) 0;
    public int eType = 0;

    static final HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        if (sCode != null) {
            os.write(sCode, 1);
        }
        // The two shorts cap at 32767, so a wider count must be cast and wraps; for example,
        // (short) 33000 is -32536.
        os.write(shtStartxh, 2);
        os.write(shtWantNum, 3);
        os.write(eType, 4);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        sCode = is.readString(1, false);
        shtStartxh = is.read(shtStartxh, 2, false);
        shtWantNum = is.read(shtWantNum, 3, false);
        eType = is.read(eType, 4, false);
    }
}
