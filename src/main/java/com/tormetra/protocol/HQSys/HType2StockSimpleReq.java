/*
 * Encodes an optional HeaderInfo at tag 0 and five ints at tags 1 to 5, and reads them back by the
 * same tags.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for the stocks of a market type, sorted. */
public final class HType2StockSimpleReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public int eBussType = 0;
    public int eColumn = 0;
    public int eSort = 0;
    public int iWantNum = 0;
    public int eHqData = 0;

    static final HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        // The five ints are passed to write on every call, zero included. Tags 2 to 5 carry the
        // same fields in the same order as HStock2BlockReq, with the int eBussType at tag 1 where
        // that class has its string sStockCode.
        os.write(eBussType, 1);
        os.write(eColumn, 2);
        os.write(eSort, 3);
        os.write(iWantNum, 4);
        os.write(eHqData, 5);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        eBussType = is.read(eBussType, 1, false);
        eColumn = is.read(eColumn, 2, false);
        eSort = is.read(eSort, 3, false);
        iWantNum = is.read(iWantNum, 4, false);
        eHqData = is.read(eHqData, 5, false);
    }
}
