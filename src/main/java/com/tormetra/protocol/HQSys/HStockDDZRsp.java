/*
 * Holds one HStockDDZ array at tag 0; writeTo omits it when null, and readFrom reads tag 0 through
 * the shared cache_vDDZData.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Order-size statistics. */
public final class HStockDDZRsp extends JceStruct {

    public HStockDDZ[] vDDZData = null;

    static final HStockDDZ[] cache_vDDZData = { new HStockDDZ() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vDDZData != null) {
            os.write(vDDZData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vDDZData = (HStockDDZ[]) is.read((Object) cache_vDDZData, 0, false);
    }
}
