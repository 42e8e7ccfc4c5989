/*
 * Builds a money-flow ranking request: a header, eColumn, eSort, an HStockUnique array, eBussType,
 * shtStartxh and shtWantNum under JCE tags 0 to 6.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for a money-flow ranking. */
public final class HMFlowRankReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public int eColumn = 0;
    public int eSort = 0;
    public HStockUnique[] vStock = null;
    public int eBussType = 0;
    /**
     * These are shorts, so each holds at most 32767.
     */
    public short shtStartxh = (short) 0;
    public short shtWantNum = (short) 0;

    static final HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * One-element sample so that tag 3 decodes as an HStockUnique array; all instances share it.
     */
    static final HStockUnique[] cache_vStock = { new HStockUnique() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        os.write(eColumn, 1);
        os.write(eSort, 2);
        // When vStock is null, tag 3 is left out while tags 4 to 6 are still written; readFrom
        // reads by tag, not by position.
        if (vStock != null) {
            os.write(vStock, 3);
        }
        os.write(eBussType, 4);
        os.write(shtStartxh, 5);
        os.write(shtWantNum, 6);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        eColumn = is.read(eColumn, 1, false);
        eSort = is.read(eSort, 2, false);
        vStock = (HStockUnique[]) is.read((Object) cache_vStock, 3, false);
        eBussType = is.read(eBussType, 4, false);
        shtStartxh = is.read(shtStartxh, 5, false);
        shtWantNum = is.read(shtWantNum, 6, false);
    }
}
