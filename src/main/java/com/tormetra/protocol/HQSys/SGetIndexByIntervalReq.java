/*
 * Serializes a seven-field request under JCE tags 0 to 6, with writeTo and readFrom matching tag
 * for tag.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for an indicator of a stock over a range of bars. */
public final class SGetIndexByIntervalReq extends JceStruct {

    public ClientInfo stClientInfo = null;
    public short shtMarket = (short) 0;
    public String sCode = "";
    public int uiStartNum = 0;
    /**
     * uiStartNum and ushtNum are Java ints and shtTQ is a short, so each is written and read at
     * those Java widths.
     */
    public int ushtNum = 0;
    public int eType = 0;
    public short shtTQ = (short) 0;

    static final ClientInfo cache_stClientInfo = new ClientInfo();

    @Override
    public void writeTo(JceOutputStream os) {
        // Only stClientInfo and sCode can drop out; sCode starts as "", so a fresh request still
        // writes tag 2 and leaves out only tag 0.
        if (stClientInfo != null) {
            os.write(stClientInfo, 0);
        }
        os.write(shtMarket, 1);
        if (sCode != null) {
            os.write(sCode, 2);
        }
        os.write(uiStartNum, 3);
        os.write(ushtNum, 4);
        os.write(eType, 5);
        os.write(shtTQ, 6);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stClientInfo = (ClientInfo) is.read((Object) cache_stClientInfo, 0, false);
        shtMarket = is.read(shtMarket, 1, false);
        sCode = is.readString(2, false);
        uiStartNum = is.read(uiStartNum, 3, false);
        ushtNum = is.read(ushtNum, 4, false);
        eType = is.read(eType, 5, false);
        shtTQ = is.read(shtTQ, 6, false);
    }
}
