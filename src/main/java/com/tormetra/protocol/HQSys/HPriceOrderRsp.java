/*
 * Carries the buy-side and sell-side HPriceOrder arrays of a volume-by-price reply at JCE tags 0
 * and 1.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Volume by price, both sides. */
public final class HPriceOrderRsp extends JceStruct {

    public HPriceOrder[] vBuyOrder = null;
    public HPriceOrder[] vSellOrder = null;

    /**
     * Separate one-element samples give each read the HPriceOrder element type.
     */
    static final HPriceOrder[] cache_vBuyOrder = { new HPriceOrder() };
    static final HPriceOrder[] cache_vSellOrder = { new HPriceOrder() };

    @Override
    public void writeTo(JceOutputStream os) {
        // Each side is written only when it is not null, so a reply can carry one side alone.
        if (vBuyOrder != null) {
            os.write(vBuyOrder, 0);
        }
        if (vSellOrder != null) {
            os.write(vSellOrder, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vBuyOrder = (HPriceOrder[]) is.read((Object) cache_vBuyOrder, 0, false);
        vSellOrder = (HPriceOrder[]) is.read((Object) cache_vSellOrder, 1, false);
    }
}
