/*
 * Builds a request for the stocks in a set of blocks: a header, the eColumn, eSort, iWantNum and
 * eHqData ints, and the block codes go out under JCE tags 0 to 5.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for the stocks of blocks. */
public final class HBlock2StockReq extends JceStruct {

    public HeaderInfo stHeader = null;
    /**
     * The four int fields go out as plain ints at tags 1 to 4 and are always written, even when
     * they are 0.
     */
    public int eColumn = 0;
    public int eSort = 0;
    public int iWantNum = 0;
    public int eHqData = 0;
    public String[] vBlockCode = null;

    static final HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * One-slot sample array that makes tag 5 decode as a String array.
     */
    static final String[] cache_vBlockCode = new String[1];

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        os.write(eColumn, 1);
        os.write(eSort, 2);
        os.write(iWantNum, 3);
        os.write(eHqData, 4);
        if (vBlockCode != null) {
            os.write(vBlockCode, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        eColumn = is.read(eColumn, 1, false);
        eSort = is.read(eSort, 2, false);
        iWantNum = is.read(iWantNum, 3, false);
        eHqData = is.read(eHqData, 4, false);
        vBlockCode = (String[]) is.read((Object) cache_vBlockCode, 5, false);
    }
}
