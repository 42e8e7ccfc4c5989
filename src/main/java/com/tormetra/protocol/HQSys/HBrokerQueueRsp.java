/*
 * Wraps one HBrokerQueue at JCE tag 0 as the reply to a broker-queue request.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The broker queue. */
public final class HBrokerQueueRsp extends JceStruct {

    public HBrokerQueue brokerQueue = null;

    static final HBrokerQueue cache_brokerQueue = new HBrokerQueue();

    @Override
    public void writeTo(JceOutputStream os) {
        // When brokerQueue is null, nothing at all is written, which leaves an empty struct body.
        if (brokerQueue != null) {
            os.write(brokerQueue, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        brokerQueue = (HBrokerQueue) is.read((Object) cache_brokerQueue, 0, false);
    }
}
