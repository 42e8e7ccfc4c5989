/*
 * Carries the ranking reply as an HMFlowRank array at JCE tag 0, written only when it is not null.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A money-flow ranking. */
public final class HMFlowRankRsp extends JceStruct {

    public HMFlowRank[] vMFlowRank = null;

    /**
     * Single-element sample that fixes the element type for the read of tag 0.
     */
    static final HMFlowRank[] cache_vMFlowRank = { new HMFlowRank() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vMFlowRank != null) {
            os.write(vMFlowRank, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vMFlowRank = (HMFlowRank[]) is.read((Object) cache_vMFlowRank, 0, false);
    }
}
