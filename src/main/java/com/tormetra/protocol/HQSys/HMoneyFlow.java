/*
 * Moves eight doubles through a JCE stream, each size class as an in value at an even tag followed
 * by its out value at the next odd tag, from tag 0 to 7.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Money flow by order size: super, big, middle and small orders, in and out. */
public final class HMoneyFlow extends JceStruct {

    public double dSuperIn = 0.0;
    public double dSuperOut = 0.0;
    public double dBigIn = 0.0;
    public double dBigOut = 0.0;
    public double dMidIn = 0.0;
    public double dMidOut = 0.0;
    public double dSmallIn = 0.0;
    public double dSmallOut = 0.0;

    /**
     * No field can be null, so writeTo always emits all eight tags; for example, dMidIn goes to
     * tag 4 and dMidOut to tag 5.
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.write(dSuperIn, 0);
        os.write(dSuperOut, 1);
        os.write(dBigIn, 2);
        os.write(dBigOut, 3);
        os.write(dMidIn, 4);
        os.write(dMidOut, 5);
        os.write(dSmallIn, 6);
        os.write(dSmallOut, 7);
    }

    @Override
    public void readFrom(JceInputStream is) {
        dSuperIn = is.read(dSuperIn, 0, false);
        dSuperOut = is.read(dSuperOut, 1, false);
        dBigIn = is.read(dBigIn, 2, false);
        dBigOut = is.read(dBigOut, 3, false);
        dMidIn = is.read(dMidIn, 4, false);
        dMidOut = is.read(dMidOut, 5, false);
        dSmallIn = is.read(dSmallIn, 6, false);
        dSmallOut = is.read(dSmallOut, 7, false);
    }
}
