/*
 * Encodes an optional HeaderInfo at tag 0 and an optional HStockUnique array at tag 1, and writeTo
 * skips either one when it is null.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for base information of stocks. */
public final class HStockBaseInfoReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;

    static final HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * There are two static caches, one for each non-primitive field; they are shared by every
     * request object and passed to read for tags 0 and 1.
     */
    static final HStockUnique[] cache_vStock = { new HStockUnique() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        if (vStock != null) {
            os.write(vStock, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        vStock = (HStockUnique[]) is.read((Object) cache_vStock, 1, false);
    }
}
