/*
 * Carries the order-queue reply as an HOrderData array at JCE tag 0.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The order queue. */
public final class HOrderQueueRsp extends JceStruct {

    public HOrderData[] vOrderData = null;

    /**
     * One-element sample so that tag 0 decodes as an HOrderData array; a null vOrderData writes
     * nothing.
     */
    static final HOrderData[] cache_vOrderData = { new HOrderData() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vOrderData != null) {
            os.write(vOrderData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vOrderData = (HOrderData[]) is.read((Object) cache_vOrderData, 0, false);
    }
}
