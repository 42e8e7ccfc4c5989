/*
 * Holds the buy-side and sell-side broker lists as String arrays at JCE tags 0 and 1.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Broker queues of both sides. */
public final class HBrokerQueue extends JceStruct {

    public String[] vBuyBroker = null;
    public String[] vSellBroker = null;

    /**
     * Static samples shared across instances, used only as type hints for the two array reads in
     * readFrom.
     */
    static final String[] cache_vBuyBroker = new String[1];
    static final String[] cache_vSellBroker = new String[1];

    @Override
    public void writeTo(JceOutputStream os) {
        // A null side is omitted, so the other side's tag can still go out on its own.
        if (vBuyBroker != null) {
            os.write(vBuyBroker, 0);
        }
        if (vSellBroker != null) {
            os.write(vSellBroker, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vBuyBroker = (String[]) is.read((Object) cache_vBuyBroker, 0, false);
        vSellBroker = (String[]) is.read((Object) cache_vSellBroker, 1, false);
    }
}
