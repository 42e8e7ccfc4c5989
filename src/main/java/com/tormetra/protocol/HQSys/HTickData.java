/*
 * Serializes four primitive fields at tags 0 to 3, all written on every call, and is the element
 * type of HTickDataRsp.vTickData; with no nullable members, it needs no cache fields.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A tick. */
public final class HTickData extends JceStruct {

    public int iTime = 0;
    public double dNowPrice = 0.0;
    public long lNowVol = 0L;
    public int iInOutFlag = 0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iTime, 0);
        os.write(dNowPrice, 1);
        os.write(lNowVol, 2);
        os.write(iInOutFlag, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iTime = is.read(iTime, 0, false);
        dNowPrice = is.read(dNowPrice, 1, false);
        lNowVol = is.read(lNowVol, 2, false);
        iInOutFlag = is.read(iInOutFlag, 3, false);
    }
}
