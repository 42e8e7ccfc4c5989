/*
 * Encodes an optional HeaderInfo at tag 0, two ints at tags 1 and 2, and an optional HStockUnique
 * array at tag 3, and reads each back by the same tag.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for quotes of stocks (and, with the push flag, for their updates). */
public final class HStockHqReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public int eHqData = 0;
    public int ePushFlag = 0;
    public HStockUnique[] vStock = null;

    static final HeaderInfo cache_stHeader = new HeaderInfo();
    static final HStockUnique[] cache_vStock = { new HStockUnique() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        os.write(eHqData, 1);
        os.write(ePushFlag, 2);
        // A null vStock leaves tag 3 out, but an empty array is not null and so is still passed to
        // write.
        if (vStock != null) {
            os.write(vStock, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        eHqData = is.read(eHqData, 1, false);
        ePushFlag = is.read(ePushFlag, 2, false);
        vStock = (HStockUnique[]) is.read((Object) cache_vStock, 3, false);
    }
}
