/*
 * Serializes two strings under JCE tags 0 and 1, each left out when null.
 */
package com.tormetra.protocol.PStock;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for the watch-list size limit. */
public final class GGLReq extends JceStruct {

    public String sXua = "";
    public String sGuid = "";

    public GGLReq() {
    }

    /**
     * Stores its arguments as given, so a null argument makes writeTo skip that tag, while the
     * no-argument constructor keeps "" and writes both.
     */
    public GGLReq(String sXua, String sGuid) {
        this.sXua = sXua;
        this.sGuid = sGuid;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (sXua != null) {
            os.write(sXua, 0);
        }
        if (sGuid != null) {
            os.write(sGuid, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        sXua = is.readString(0, false);
        sGuid = is.readString(1, false);
    }
}
