/*
 * Writes an int and a double under JCE tags 0 and 1, both always, and readFrom reads them back,
 * passing each field's current value to read.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** One index value of a day. */
public final class SIndex extends JceStruct {

    public int iDate = 0;
    public double dValue = 0.0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iDate, 0);
        os.write(dValue, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iDate = is.read(iDate, 0, false);
        dValue = is.read(dValue, 1, false);
    }
}
