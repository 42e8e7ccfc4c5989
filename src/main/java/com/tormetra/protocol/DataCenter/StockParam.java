/*
 * Serializes the market and code of one stock named in a theme request, using JCE tags 0 and 1 in
 * both directions.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A stock a theme request asks about. */
public final class StockParam extends JceStruct {

    public short shtMarket = (short) 0;
    public String sCode = "";

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(shtMarket, 0);
        // A null code leaves only tag 0 in the output.
        if (sCode != null) {
            os.write(sCode, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        shtMarket = is.read(shtMarket, 0, false);
        sCode = is.readString(1, false);
    }
}
