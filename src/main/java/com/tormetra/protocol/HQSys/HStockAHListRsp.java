/*
 * Holds one HAHStock array at tag 0; writeTo skips it when null, and readFrom reads tag 0 through
 * the shared cache_vAHStock.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A/H pairs. */
public final class HStockAHListRsp extends JceStruct {

    public HAHStock[] vAHStock = null;

    static final HAHStock[] cache_vAHStock = { new HAHStock() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vAHStock != null) {
            os.write(vAHStock, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vAHStock = (HAHStock[]) is.read((Object) cache_vAHStock, 0, false);
    }
}
