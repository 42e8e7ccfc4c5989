/*
 * Builds a K-line request: a header and stock code, then shtStartxh, shtWantNum, eLineType,
 * bXRXDFlag and bSameUnit, under JCE tags 0 to 6 and read back in the same order.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for K-line bars. */
public final class HKLineDataReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public String sCode = "";
    public short shtStartxh = (short) 0;
    public short shtWantNum = (short) 0;
    public int eLineType = 0;
    public boolean bXRXDFlag = false;
    public boolean bSameUnit = false;

    /**
     * Shared sample telling read to decode tag 0 as a HeaderInfo.
     */
    static final HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        if (sCode != null) {
            os.write(sCode, 1);
        }
        // The two short fields hold at most 32767; they, eLineType and the two flags are written
        // on every call, even when 0 or false.
        os.write(shtStartxh, 2);
        os.write(shtWantNum, 3);
        os.write(eLineType, 4);
        os.write(bXRXDFlag, 5);
        os.write(bSameUnit, 6);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        sCode = is.readString(1, false);
        shtStartxh = is.read(shtStartxh, 2, false);
        shtWantNum = is.read(shtWantNum, 3, false);
        eLineType = is.read(eLineType, 4, false);
        bXRXDFlag = is.read(bXRXDFlag, 5, false);
        bSameUnit = is.read(bSameUnit, 6, false);
    }
}
