/*
 * Carries one side's best-price queue through a JCE stream: a flag, the price, iNum and total
 * volume, then the per-order vVolume and vStatus arrays, at tags 0 to 5.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The order queue at the best price of one side (1 buy, 2 sell): each order's volume and status. */
public final class HOrderData extends JceStruct {

    public int iBuySellFlag = 0;
    public double dPrice = 0.0;
    public int iNum = 0;
    public long lVolume = 0L;
    public long[] vVolume = null;
    public int[] vStatus = null;

    /**
     * One-slot samples passed to read so that tags 4 and 5 decode as long and int arrays.
     */
    static final long[] cache_vVolume = new long[1];
    static final int[] cache_vStatus = new int[1];

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iBuySellFlag, 0);
        os.write(dPrice, 1);
        os.write(iNum, 2);
        os.write(lVolume, 3);
        // Nothing here ties the length of vVolume or vStatus to iNum; each array is written as it
        // stands and skipped when null.
        if (vVolume != null) {
            os.write(vVolume, 4);
        }
        if (vStatus != null) {
            os.write(vStatus, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        iBuySellFlag = is.read(iBuySellFlag, 0, false);
        dPrice = is.read(dPrice, 1, false);
        iNum = is.read(iNum, 2, false);
        lVolume = is.read(lVolume, 3, false);
        vVolume = is.read(cache_vVolume, 4, false);
        vStatus = is.read(cache_vStatus, 5, false);
    }
}
