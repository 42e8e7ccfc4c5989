/*
 * Holds one SIndexData array under JCE tag 0, which writeTo omits when the array is null.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Indicator values per bar. */
public final class SGetIndexByIntervalRsp extends JceStruct {

    public SIndexData[] vData = null;

    static final SIndexData[] cache_vData = { new SIndexData() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vData != null) {
            os.write(vData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // The one-element cache_vData is handed to read for tag 0, and the result is cast back to
        // SIndexData[].
        vData = (SIndexData[]) is.read((Object) cache_vData, 0, false);
    }
}
