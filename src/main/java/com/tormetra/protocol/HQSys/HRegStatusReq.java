/*
 * Carries one HeaderInfo at tag 0; writeTo calls write only when it is set, so a request with a
 * null header writes nothing.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for the markets' trading status. */
public final class HRegStatusReq extends JceStruct {

    public HeaderInfo stHeader = null;

    static final HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // The static cache_stHeader, one object shared by all requests, is what read receives for
        // tag 0.
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
    }
}
