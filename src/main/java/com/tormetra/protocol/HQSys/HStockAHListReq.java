/*
 * Encodes an optional HeaderInfo at tag 0, two shorts at tags 1 and 2, and two ints at tags 3 and
 * 4, and reads them back by the same tags.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for A/H pairs. */
public final class HStockAHListReq extends JceStruct {

    public HeaderInfo stHeader = null;
    /**
     * Both counts are shorts, so a value above 32767 can only be set with a cast that wraps; for
     * example, (short) 40000 becomes -25536.
     */
    public short shtStartxh = (short) 0;
    public short shtWantNum = (short) 0;
    public int eColumn = 0;
    public int eSort = 0;

    static final HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        os.write(shtStartxh, 1);
        os.write(shtWantNum, 2);
        os.write(eColumn, 3);
        os.write(eSort, 4);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        shtStartxh = is.read(shtStartxh, 1, false);
        shtWantNum = is.read(shtWantNum, 2, false);
        eColumn = is.read(eColumn, 3, false);
        eSort = is.read(eSort, 4, false);
    }
}
