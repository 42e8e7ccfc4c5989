/*
 * Holds one HStockBaseInfo array at tag 0, which is written only when non-null and read back
 * through the static single-element cache_vStockInfo.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Base information of stocks. */
public final class HStockBaseInfoRsp extends JceStruct {

    public HStockBaseInfo[] vStockInfo = null;

    static final HStockBaseInfo[] cache_vStockInfo = { new HStockBaseInfo() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vStockInfo != null) {
            os.write(vStockInfo, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vStockInfo = (HStockBaseInfo[]) is.read((Object) cache_vStockInfo, 0, false);
    }
}
