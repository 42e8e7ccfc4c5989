/*
 * Carries an A/H pair through a JCE stream: a premium rate at tag 0 and two nested HStockHq
 * records at tags 1 and 2.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** An A/H share pair. */
public final class HAHStock extends JceStruct {

    public double dPremiumRate = 0.0;
    public HStockHq stA = null;
    public HStockHq stH = null;

    /**
     * Static samples shared by every instance, passed to read so that tags 1 and 2 decode as
     * HStockHq; the fields receive the returned objects.
     */
    static final HStockHq cache_stA = new HStockHq();
    static final HStockHq cache_stH = new HStockHq();

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(dPremiumRate, 0);
        if (stA != null) {
            os.write(stA, 1);
        }
        if (stH != null) {
            os.write(stH, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        dPremiumRate = is.read(dPremiumRate, 0, false);
        stA = (HStockHq) is.read((Object) cache_stA, 1, false);
        stH = (HStockHq) is.read((Object) cache_stH, 2, false);
    }
}
