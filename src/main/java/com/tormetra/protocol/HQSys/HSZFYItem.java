/*
 * Serializes one entry of eight fields at tags 0 to 7 and is the element type of
 * HSZFYComRsp.vMonit. The primitives are written on every call, while the two strings and the two
 * HDealStat members are written only when non-null.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A stock in a level-2 monitor pool. */
public final class HSZFYItem extends JceStruct {

    public short shtSetcode = (short) 0;
    public String sCode = "";
    public String sName = "";
    public double dNowPrice = 0.0;
    public double dChgRatio = 0.0;
    public int iTime = 0;
    public HDealStat stBuy = null;
    public HDealStat stSell = null;

    static final HDealStat cache_stBuy = new HDealStat();
    static final HDealStat cache_stSell = new HDealStat();

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(shtSetcode, 0);
        // Setting sCode or sName to null drops that tag from the output instead of writing an
        // empty string.
        if (sCode != null) {
            os.write(sCode, 1);
        }
        if (sName != null) {
            os.write(sName, 2);
        }
        os.write(dNowPrice, 3);
        os.write(dChgRatio, 4);
        os.write(iTime, 5);
        if (stBuy != null) {
            os.write(stBuy, 6);
        }
        if (stSell != null) {
            os.write(stSell, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        shtSetcode = is.read(shtSetcode, 0, false);
        // Strings go through readString with only a tag and a flag, so unlike the primitive reads
        // no current value is passed in.
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        dNowPrice = is.read(dNowPrice, 3, false);
        dChgRatio = is.read(dChgRatio, 4, false);
        iTime = is.read(iTime, 5, false);
        // stBuy and stSell have the same type, but each has its own static cache object, shared by
        // all HSZFYItem instances.
        stBuy = (HDealStat) is.read((Object) cache_stBuy, 6, false);
        stSell = (HDealStat) is.read((Object) cache_stSell, 7, false);
    }
}
