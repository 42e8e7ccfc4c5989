/*
 * Serializes a request of three fields under JCE tags 0 to 2; stClientInfo and eType are written
 * only when non-null, and iNum is always written.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Asks for the stocks an indicator picked on recent days. */
public final class SGetIndexByDateReq extends JceStruct {

    public ClientInfo stClientInfo = null;
    public int[] eType = null;
    public int iNum = 0;

    static final ClientInfo cache_stClientInfo = new ClientInfo();
    static final int[] cache_eType = new int[1];

    @Override
    public void writeTo(JceOutputStream os) {
        if (stClientInfo != null) {
            os.write(stClientInfo, 0);
        }
        if (eType != null) {
            os.write(eType, 1);
        }
        os.write(iNum, 2);
    }

    @Override
    public void readFrom(JceInputStream is) {
        stClientInfo = (ClientInfo) is.read((Object) cache_stClientInfo, 0, false);
        // cache_eType, a one-element int array, is handed to read for tag 1, and the array that
        // read returns replaces eType.
        eType = is.read(cache_eType, 1, false);
        iNum = is.read(iNum, 2, false);
    }
}
