/*
 * Carries one row of a money-flow ranking through a JCE stream: shtSetcode, code, name, price,
 * change ratio and the main in, out and net-in amounts under tags 0 to 7.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A stock in a money-flow ranking. */
public final class HMFlowRank extends JceStruct {

    public short shtSetcode = (short) 0;
    public String sCode = "";
    public String sName = "";
    public double dNowPrice = 0.0;
    public double dChgRatio = 0.0;
    public double dMainIn = 0.0;
    public double dMainOut = 0.0;
    /**
     * dMainNetIn is read and written as a value of its own at tag 7; nothing here computes it from
     * dMainIn and dMainOut.
     */
    public double dMainNetIn = 0.0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(shtSetcode, 0);
        if (sCode != null) {
            os.write(sCode, 1);
        }
        if (sName != null) {
            os.write(sName, 2);
        }
        // The five doubles are always written; only the code and name can drop out when null.
        os.write(dNowPrice, 3);
        os.write(dChgRatio, 4);
        os.write(dMainIn, 5);
        os.write(dMainOut, 6);
        os.write(dMainNetIn, 7);
    }

    @Override
    public void readFrom(JceInputStream is) {
        shtSetcode = is.read(shtSetcode, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        dNowPrice = is.read(dNowPrice, 3, false);
        dChgRatio = is.read(dChgRatio, 4, false);
        dMainIn = is.read(dMainIn, 5, false);
        dMainOut = is.read(dMainOut, 6, false);
        dMainNetIn = is.read(dMainNetIn, 7, false);
    }
}
