/*
 * Serializes ten fields at tags 0 to 9 in declaration order and is the element type of
 * HStockBaseInfoRsp.vStockInfo. It has no nested structs, so it declares no static cache fields,
 * and only the two strings can be left out, when they are null.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A stock's base information (name, type, previous close, limits, status). */
public final class HStockBaseInfo extends JceStruct {

    public short shtSetcode = (short) 0;
    public String sCode = "";
    public String sName = "";
    public int iType = 0;
    public double dPrevClose = 0.0;
    public double dHighLimit = 0.0;
    public double dLowLimit = 0.0;
    public int iTradeStatus = 0;
    public boolean bIndex = false;
    public boolean bSuspended = false;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(shtSetcode, 0);
        if (sCode != null) {
            os.write(sCode, 1);
        }
        if (sName != null) {
            os.write(sName, 2);
        }
        os.write(iType, 3);
        os.write(dPrevClose, 4);
        os.write(dHighLimit, 5);
        os.write(dLowLimit, 6);
        os.write(iTradeStatus, 7);
        // bIndex and bSuspended are passed to write on every call, so false is written as well as
        // true.
        os.write(bIndex, 8);
        os.write(bSuspended, 9);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Each primitive read receives the field's current value as its first argument; on a new
        // instance that is the initializer, for example 0 for iType or 0.0 for dPrevClose.
        shtSetcode = is.read(shtSetcode, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        iType = is.read(iType, 3, false);
        dPrevClose = is.read(dPrevClose, 4, false);
        dHighLimit = is.read(dHighLimit, 5, false);
        dLowLimit = is.read(dLowLimit, 6, false);
        iTradeStatus = is.read(iTradeStatus, 7, false);
        bIndex = is.read(bIndex, 8, false);
        bSuspended = is.read(bSuspended, 9, false);
    }
}
