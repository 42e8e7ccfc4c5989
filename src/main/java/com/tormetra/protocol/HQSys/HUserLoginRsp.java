/*
 * Carries the quote login reply's five fields under JCE tags 0 to 4, with writeTo and readFrom
 * using the same tag for each field, so a change to one method must be mirrored in the other.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The quote login reply: the token the socket is opened with. */
public final class HUserLoginRsp extends JceStruct {

    public int iRet = 0;
    public String sMsg = "";
    public String sToken = "";
    public int iExpireSeconds = 0;
    public boolean bL2 = false;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iRet, 0);
        // sMsg and sToken start as "", so they are still written when unset; only an explicit null
        // drops tag 1 or tag 2 from the output.
        if (sMsg != null) {
            os.write(sMsg, 1);
        }
        if (sToken != null) {
            os.write(sToken, 2);
        }
        os.write(iExpireSeconds, 3);
        os.write(bL2, 4);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iRet = is.read(iRet, 0, false);
        sMsg = is.readString(1, false);
        sToken = is.readString(2, false);
        iExpireSeconds = is.read(iExpireSeconds, 3, false);
        bL2 = is.read(bL2, 4, false);
    }
}
