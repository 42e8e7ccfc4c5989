/*
 * Carries the deal count, volume and amount for one side at JCE tags 0, 1 and 2; all are
 * primitives written on every call.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Counted deals of one side. */
public final class HDealStat extends JceStruct {

    public int iDealNum = 0;
    /**
     * The count is an int, the volume a long and the amount a double; readFrom must read each tag
     * with the same type.
     */
    public long lDealVol = 0L;
    public double dDealAmount = 0.0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iDealNum, 0);
        os.write(lDealVol, 1);
        os.write(dDealAmount, 2);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iDealNum = is.read(iDealNum, 0, false);
        lDealVol = is.read(lDealVol, 1, false);
        dDealAmount = is.read(dDealAmount, 2, false);
    }
}
