/*
 * Carries one day's minute series: the date at tag 0, a close price at tag 1 and an HMinuteData
 * array at tag 2.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Minutes of one day. */
public final class HHisMinuteRsp extends JceStruct {

    public int iDate = 0;
    public double dClose = 0.0;
    public HMinuteData[] vMinuteData = null;

    /**
     * Sample array with one HMinuteData, so that tag 2 decodes as an array of that type.
     */
    static final HMinuteData[] cache_vMinuteData = { new HMinuteData() };

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iDate, 0);
        os.write(dClose, 1);
        if (vMinuteData != null) {
            os.write(vMinuteData, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        iDate = is.read(iDate, 0, false);
        dClose = is.read(dClose, 1, false);
        vMinuteData = (HMinuteData[]) is.read((Object) cache_vMinuteData, 2, false);
    }
}
