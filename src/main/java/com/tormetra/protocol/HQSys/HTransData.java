/*
 * Serializes four primitives at tags 0 to 3, all written unconditionally, and is the element type
 * of HTransDataRsp.vTrans; its types and tags match HTickData field for field.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A trade. */
public final class HTransData extends JceStruct {

    public int iTime = 0;
    public double dPrice = 0.0;
    public long lVol = 0L;
    public int iInOutFlag = 0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iTime, 0);
        os.write(dPrice, 1);
        os.write(lVol, 2);
        os.write(iInOutFlag, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iTime = is.read(iTime, 0, false);
        dPrice = is.read(dPrice, 1, false);
        lVol = is.read(lVol, 2, false);
        iInOutFlag = is.read(iInOutFlag, 3, false);
    }
}
