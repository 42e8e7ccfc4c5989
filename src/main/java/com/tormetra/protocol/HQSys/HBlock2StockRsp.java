/*
 * Carries a reply that maps each key string to an HType2StockRsp, and moves the whole map through
 * JCE tag 0.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/** The stocks of each asked block. */
public final class HBlock2StockRsp extends JceStruct {

    public Map<String, HType2StockRsp> mStockList = null;

    static final Map<String, HType2StockRsp> cache_mStockList = new HashMap<>();

    static {
        // The single sample entry tells the reader the key and value types of the map at tag 0.
        cache_mStockList.put("", new HType2StockRsp());
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (mStockList != null) {
            os.write(mStockList, 0);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        mStockList = is.read(cache_mStockList, 0, false);
    }
}
