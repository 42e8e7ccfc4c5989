/*
 * Sends the client's raw GUID bytes and agent string through a JCE stream under tags 0 and 1.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The client's device id and agent string. */
public final class ClientInfo extends JceStruct {

    public byte[] vGuid = null;
    public String sXua = "";

    /**
     * One-byte sample array passed to read so that tag 0 decodes as a byte array.
     */
    static final byte[] cache_vGuid = new byte[1];

    @Override
    public void writeTo(JceOutputStream os) {
        if (vGuid != null) {
            os.write(vGuid, 0);
        }
        if (sXua != null) {
            os.write(sXua, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vGuid = is.read(cache_vGuid, 0, false);
        sXua = is.readString(1, false);
    }
}
