/*
 * Encodes iDate, dClose and vRTMinData as tags 0, 1 and 2, and readFrom reads back those same
 * tags, so a tag changed in one method must change in the other.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Today's minutes and the previous close. */
public final class HRTMinDataRsp extends JceStruct {

    public int iDate = 0;
    public double dClose = 0.0;
    public HMinuteData[] vRTMinData = null;

    /**
     * A single default HMinuteData in a static array, shared by every HRTMinDataRsp and passed to
     * read for tag 2.
     */
    static final HMinuteData[] cache_vRTMinData = { new HMinuteData() };

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iDate, 0);
        os.write(dClose, 1);
        if (vRTMinData != null) {
            os.write(vRTMinData, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        iDate = is.read(iDate, 0, false);
        dClose = is.read(dClose, 1, false);
        // The argument is cast to Object and the result cast back to HMinuteData[], so the call's
        // static type is Object rather than the array type.
        vRTMinData = (HMinuteData[]) is.read((Object) cache_vRTMinData, 2, false);
    }
}
