/*
 * Carries one minute point (time, current and average price, volume and amount) through a JCE
 * stream under tags 0 to 4, with every field written on each call.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A minute of the intraday chart. */
public final class HMinuteData extends JceStruct {

    public int iTime = 0;
    public double dNowPrice = 0.0;
    public double dAvgPrice = 0.0;
    /**
     * Volume is a long while the amount beside it is a double; readFrom must use the same type for
     * each tag.
     */
    public long lNowVol = 0L;
    public double dAmount = 0.0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iTime, 0);
        os.write(dNowPrice, 1);
        os.write(dAvgPrice, 2);
        os.write(lNowVol, 3);
        os.write(dAmount, 4);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iTime = is.read(iTime, 0, false);
        dNowPrice = is.read(dNowPrice, 1, false);
        dAvgPrice = is.read(dAvgPrice, 2, false);
        lNowVol = is.read(lNowVol, 3, false);
        dAmount = is.read(dAmount, 4, false);
    }
}
