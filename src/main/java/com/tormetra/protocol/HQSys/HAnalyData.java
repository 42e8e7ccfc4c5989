/*
 * Carries one K-line bar through a JCE stream: date and time, open, high, low and close prices,
 * volume and amount under tags 0 to 7.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A K-line bar. */
public final class HAnalyData extends JceStruct {

    public int iDate = 0;
    public int iTime = 0;
    public double dOpen = 0.0;
    public double dHigh = 0.0;
    public double dLow = 0.0;
    public double dClose = 0.0;
    public long lVolume = 0L;
    public double dAmount = 0.0;

    /**
     * Every field is primitive, so writeTo emits all eight tags on each call with no null checks;
     * readFrom must keep the same tag for each field.
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iDate, 0);
        os.write(iTime, 1);
        os.write(dOpen, 2);
        os.write(dHigh, 3);
        os.write(dLow, 4);
        os.write(dClose, 5);
        os.write(lVolume, 6);
        os.write(dAmount, 7);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iDate = is.read(iDate, 0, false);
        iTime = is.read(iTime, 1, false);
        dOpen = is.read(dOpen, 2, false);
        dHigh = is.read(dHigh, 3, false);
        dLow = is.read(dLow, 4, false);
        dClose = is.read(dClose, 5, false);
        lVolume = is.read(lVolume, 6, false);
        dAmount = is.read(dAmount, 7, false);
    }
}
