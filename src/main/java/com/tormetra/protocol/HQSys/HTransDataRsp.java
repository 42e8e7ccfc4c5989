/*
 * Holds one HTransData array at tag 0, which writeTo skips when null and readFrom reads back
 * through the shared static cache_vTrans.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Trades. */
public final class HTransDataRsp extends JceStruct {

    public HTransData[] vTrans = null;

    static final HTransData[] cache_vTrans = { new HTransData() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vTrans != null) {
            os.write(vTrans, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vTrans = (HTransData[]) is.read((Object) cache_vTrans, 0, false);
    }
}
