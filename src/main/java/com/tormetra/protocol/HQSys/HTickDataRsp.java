/*
 * Holds one HTickData array at tag 0, which is written only when non-null and decoded through the
 * shared single-element cache_vTickData.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Ticks. */
public final class HTickDataRsp extends JceStruct {

    public HTickData[] vTickData = null;

    static final HTickData[] cache_vTickData = { new HTickData() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vTickData != null) {
            os.write(vTickData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vTickData = (HTickData[]) is.read((Object) cache_vTickData, 0, false);
    }
}
