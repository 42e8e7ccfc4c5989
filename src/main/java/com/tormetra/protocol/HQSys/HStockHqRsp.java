/*
 * Holds one HStockHq array at tag 0, which is written only when non-null and read back through the
 * static, shared cache_vStockHq.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Quotes. */
public final class HStockHqRsp extends JceStruct {

    public HStockHq[] vStockHq = null;

    static final HStockHq[] cache_vStockHq = { new HStockHq() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vStockHq != null) {
            os.write(vStockHq, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vStockHq = (HStockHq[]) is.read((Object) cache_vStockHq, 0, false);
    }
}
