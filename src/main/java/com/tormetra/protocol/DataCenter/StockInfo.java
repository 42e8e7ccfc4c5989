/*
 * Moves one stock's market, code and name through a JCE stream under tags 0, 1 and 2, with writeTo
 * and readFrom using that same tag order.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A stock named in a theme reply. */
public final class StockInfo extends JceStruct {

    public short shtMarket = (short) 0;
    public String sCode = "";
    public String sName = "";

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(shtMarket, 0);
        // Example: with sCode null, only tags 0 and 2 reach the stream.
        if (sCode != null) {
            os.write(sCode, 1);
        }
        if (sName != null) {
            os.write(sName, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        shtMarket = is.read(shtMarket, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
    }
}
