/*
 * Serializes two ints at tags 0 and 1, both written on every call, and is the element type of
 * HRegStatusRsp.vTypeStatus.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The trading status of a market type. */
public final class HTypeStatus extends JceStruct {

    public int iType = 0;
    public int iStatus = 0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iType, 0);
        os.write(iStatus, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iType = is.read(iType, 0, false);
        iStatus = is.read(iStatus, 1, false);
    }
}
