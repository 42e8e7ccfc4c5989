/*
 * Serializes a short at tag 0 and a string at tag 1, and is the element of the vStock arrays in
 * HStockBaseInfoReq and HStockHqReq; a null sCode is not written.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A stock: its market (set code) and code. */
public final class HStockUnique extends JceStruct {

    public short shtSetcode = (short) 0;
    public String sCode = "";

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(shtSetcode, 0);
        if (sCode != null) {
            os.write(sCode, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        shtSetcode = is.read(shtSetcode, 0, false);
        sCode = is.readString(1, false);
    }
}
