package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Whether, and how many, stocks a theme request wants with each theme. */
public final class NeedStock extends JceStruct {

    public int iNeed = 0;
    public int iNum = 0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iNeed, 0);
        os.write(iNum, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iNeed = is.read(iNeed, 0, false);
        iNum = is.read(iNum, 1, false);
    }
}
