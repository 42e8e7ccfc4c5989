/*
 * Encodes a login request of six fields at tags 0 to 5: an optional HeaderInfo, a short, two
 * optional byte arrays, an int and an optional string. readFrom reads the same tags in the same
 * order.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The quote login request. */
public final class HUserLoginReq extends JceStruct {

    public HeaderInfo stHeader = null;
    public short shtEncryptType = (short) 0;
    public byte[] vUserId = null;
    public byte[] vToken = null;
    public int eAuthType = 0;
    public String sCltTime = "";

    static final HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * These one-element byte arrays are shared by all instances and passed to read for tags 2 and
     * 3, and the result is assigned straight to vUserId and vToken without a cast.
     */
    static final byte[] cache_vUserId = new byte[1];
    static final byte[] cache_vToken = new byte[1];

    @Override
    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        os.write(shtEncryptType, 1);
        // Null byte arrays are left out of the output, but an empty byte[0] is not null, so it is
        // still written.
        if (vUserId != null) {
            os.write(vUserId, 2);
        }
        if (vToken != null) {
            os.write(vToken, 3);
        }
        // eAuthType is written on every call, so tag 4 is present even when the header, both byte
        // arrays and the string are all null.
        os.write(eAuthType, 4);
        if (sCltTime != null) {
            os.write(sCltTime, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        stHeader = (HeaderInfo) is.read((Object) cache_stHeader, 0, false);
        shtEncryptType = is.read(shtEncryptType, 1, false);
        vUserId = is.read(cache_vUserId, 2, false);
        vToken = is.read(cache_vToken, 3, false);
        eAuthType = is.read(eAuthType, 4, false);
        sCltTime = is.readString(5, false);
    }
}
