/*
 * Encodes a long at tag 0 and an HTypeStatus array at tag 1, and readFrom decodes them by the same
 * tags in the same order.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The markets' time and trading status. */
public final class HRegStatusRsp extends JceStruct {

    public long lMarketTime = 0L;
    public HTypeStatus[] vTypeStatus = null;

    static final HTypeStatus[] cache_vTypeStatus = { new HTypeStatus() };

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(lMarketTime, 0);
        // The array is skipped when null, whereas lMarketTime is written on every call, zero
        // included.
        if (vTypeStatus != null) {
            os.write(vTypeStatus, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        lMarketTime = is.read(lMarketTime, 0, false);
        vTypeStatus = (HTypeStatus[]) is.read((Object) cache_vTypeStatus, 1, false);
    }
}
