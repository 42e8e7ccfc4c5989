/*
 * Holds one HStockHq array at tag 0, the element type that HStockHqRsp and HType2StockRsp also
 * carry, and writes it only when non-null.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Blocks with quotes. */
public final class HStock2BlockRsp extends JceStruct {

    public HStockHq[] vBlock = null;

    static final HStockHq[] cache_vBlock = { new HStockHq() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vBlock != null) {
            os.write(vBlock, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vBlock = (HStockHq[]) is.read((Object) cache_vBlock, 0, false);
    }
}
