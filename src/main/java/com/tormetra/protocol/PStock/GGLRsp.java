/*
 * Reads and writes its single int under JCE tag 0; PStockAgent's GGL call decodes a reply into a
 * new instance.
 */
package com.tormetra.protocol.PStock;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The watch-list size limit. */
public final class GGLRsp extends JceStruct {

    public int iNum = 0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iNum, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iNum = is.read(iNum, 0, false);
    }
}
