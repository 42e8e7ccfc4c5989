/*
 * Carries the K-line reply as an HAnalyData array at JCE tag 0.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** K-line bars. */
public final class HKLineDataRsp extends JceStruct {

    public HAnalyData[] vAnalyData = null;

    /**
     * One-element sample that sets the element type for tag 0; a null vAnalyData writes nothing.
     */
    static final HAnalyData[] cache_vAnalyData = { new HAnalyData() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vAnalyData != null) {
            os.write(vAnalyData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vAnalyData = (HAnalyData[]) is.read((Object) cache_vAnalyData, 0, false);
    }
}
