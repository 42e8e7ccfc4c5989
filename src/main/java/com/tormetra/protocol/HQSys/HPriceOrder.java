/*
 * Carries one price level's price, total volume and big volume at JCE tags 0 to 2, all written on
 * every call.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Volume traded at one price. */
public final class HPriceOrder extends JceStruct {

    public double dPrice = 0.0;
    /**
     * lBigVol is sent as a separate long; nothing here checks it against lTotalVol.
     */
    public long lTotalVol = 0L;
    public long lBigVol = 0L;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(dPrice, 0);
        os.write(lTotalVol, 1);
        os.write(lBigVol, 2);
    }

    @Override
    public void readFrom(JceInputStream is) {
        dPrice = is.read(dPrice, 0, false);
        lTotalVol = is.read(lTotalVol, 1, false);
        lBigVol = is.read(lBigVol, 2, false);
    }
}
