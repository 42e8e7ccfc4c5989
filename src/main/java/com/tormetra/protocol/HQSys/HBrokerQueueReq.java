/*
 * Builds a broker-queue request from a HeaderInfo at tag 0 and an HStockUnique at tag 1, both
 * nested JCE structs.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for the broker queue. */
public final class HBrokerQueueReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public HStockUnique stock = null;

    /**
     * Static samples passed to read so that tags 0 and 1 decode as HeaderInfo and HStockUnique;
     * all instances share them.
     */
    static final HeaderInfo cache_stHeader = new HeaderInfo();
    static final HStockUnique cache_stock = new HStockUnique();

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        if (stock != null) {
            os.write(stock, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        stock = (HStockUnique) is.read((Object) cache_stock, 1, false);
    }
}
