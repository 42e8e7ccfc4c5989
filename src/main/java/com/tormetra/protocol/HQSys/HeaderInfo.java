/*
 * Serializes a quote request header as JCE tags 0 to 3, with writeTo and readFrom using the same
 * tag for each field.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The header of a quote request. */
public final class HeaderInfo extends JceStruct {

    public ClientInfo stClientInfo = null;
    public short shtMarket = (short) 0;
    public int eCompress = 0;
    public boolean bCancelWithReqId = false;

    static final ClientInfo cache_stClientInfo = new ClientInfo();

    @Override
    public void writeTo(JceOutputStream os) {
        // stClientInfo starts as null, so tag 0 is left out until a ClientInfo is set; the three
        // primitive fields are always written.
        if (stClientInfo != null) {
            os.write(stClientInfo, 0);
        }
        os.write(shtMarket, 1);
        os.write(eCompress, 2);
        os.write(bCancelWithReqId, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stClientInfo = (ClientInfo) is.read((Object) cache_stClientInfo, 0, false);
        shtMarket = is.read(shtMarket, 1, false);
        eCompress = is.read(eCompress, 2, false);
        bCancelWithReqId = is.read(bCancelWithReqId, 3, false);
    }
}
