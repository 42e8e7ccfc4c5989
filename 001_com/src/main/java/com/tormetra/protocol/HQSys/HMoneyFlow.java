package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A stock's money flow: main (large orders) and retail in and out, and the main net inflow. */
public final class HMoneyFlow extends JceStruct {

    public short shtSetcode = (short) 0;
    public String sCode = "";
    public double dMainIn = 0.0;
    public double dMainOut = 0.0;
    public double dRetailIn = 0.0;
    public double dRetailOut = 0.0;
    public double dMainNetIn = 0.0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(shtSetcode, 0);
        if (sCode != null) {
            os.write(sCode, 1);
        }
        os.write(dMainIn, 2);
        os.write(dMainOut, 3);
        os.write(dRetailIn, 4);
        os.write(dRetailOut, 5);
        os.write(dMainNetIn, 6);
    }

    @Override
    public void readFrom(JceInputStream is) {
        shtSetcode = is.read(shtSetcode, 0, false);
        sCode = is.readString(1, false);
        dMainIn = is.read(dMainIn, 2, false);
        dMainOut = is.read(dMainOut, 3, false);
        dRetailIn = is.read(dRetailIn, 4, false);
        dRetailOut = is.read(dRetailOut, 5, false);
        dMainNetIn = is.read(dMainNetIn, 6, false);
    }
}
