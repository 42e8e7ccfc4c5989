/*
 * Carries one stock's link to a theme through a JCE stream: writeTo puts the market, code, name
 * and reason under tags 0 to 3, and readFrom reads them back by the same tags.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A stock's link to a theme, with the reason. */
public final class StockF10Info extends JceStruct {

    public short shtMarket = (short) 0;
    public String sCode = "";
    public String sName = "";
    public String sReason = "";

    @Override
    public void writeTo(JceOutputStream os) {
        // The market is a primitive, so it is written on every call, even when it is 0.
        os.write(shtMarket, 0);
        if (sCode != null) {
            os.write(sCode, 1);
        }
        if (sName != null) {
            os.write(sName, 2);
        }
        if (sReason != null) {
            os.write(sReason, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        shtMarket = is.read(shtMarket, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        sReason = is.readString(3, false);
    }
}
