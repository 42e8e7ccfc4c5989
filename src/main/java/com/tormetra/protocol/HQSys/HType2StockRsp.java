/*
 * Holds one HStockHq array at tag 0, the same layout as HStockHqRsp and HStock2BlockRsp, and
 * writeTo omits it when null.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Stocks with quotes. */
public final class HType2StockRsp extends JceStruct {

    public HStockHq[] vStock = null;

    static final HStockHq[] cache_vStock = { new HStockHq() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vStock != null) {
            os.write(vStock, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vStock = (HStockHq[]) is.read((Object) cache_vStock, 0, false);
    }
}
