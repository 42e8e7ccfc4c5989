/*
 * Serializes three fields under JCE tags 0 to 2; PStockAgent's GPS request puts an instance under
 * the "req" key.
 */
package com.tormetra.protocol.PStock;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for the user's watch-list when the server's version differs from the client's. */
public final class GPSReq extends JceStruct {

    public String sCredential = "";
    public boolean bTest = false;
    public String sVersion = "";

    public GPSReq() {
    }

    /**
     * Stores its arguments as given; a null sCredential or sVersion drops tag 0 or tag 2 from the
     * output, while bTest, a primitive, is always written.
     */
    public GPSReq(String sCredential, boolean bTest, String sVersion) {
        this.sCredential = sCredential;
        this.bTest = bTest;
        this.sVersion = sVersion;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (sCredential != null) {
            os.write(sCredential, 0);
        }
        os.write(bTest, 1);
        if (sVersion != null) {
            os.write(sVersion, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        sCredential = is.readString(0, false);
        bTest = is.read(bTest, 1, false);
        sVersion = is.readString(2, false);
    }
}
