/*
 * Serializes six fields of a strategy record under JCE tags 0 to 5, with readFrom reading each tag
 * into the field writeTo took it from.
 */
package com.tormetra.protocol.IC;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A short-line strategy signal on a stock. */
public final class SShortLineStrategyNew extends JceStruct {

    public short shtMarket = (short) 0;
    public String sCode = "";
    public String sName = "";
    public int iType = 0;
    public int iTime = 0;
    public double dPrice = 0.0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(shtMarket, 0);
        // Only the two strings are conditional; they start as "", so they are dropped only when
        // set to null, and the numbers are always written.
        if (sCode != null) {
            os.write(sCode, 1);
        }
        if (sName != null) {
            os.write(sName, 2);
        }
        os.write(iType, 3);
        os.write(iTime, 4);
        os.write(dPrice, 5);
    }

    @Override
    public void readFrom(JceInputStream is) {
        shtMarket = is.read(shtMarket, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        iType = is.read(iType, 3, false);
        iTime = is.read(iTime, 4, false);
        dPrice = is.read(dPrice, 5, false);
    }
}
