/*
 * Serializes two ints at tags 0 and 1 and two HMoneyFlow members at tags 2 and 3, and is the
 * element type of HStockDDZRsp.vDDZData.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Order counts and volumes by size for one period. */
public final class HStockDDZ extends JceStruct {

    public int iDate = 0;
    public int iTime = 0;
    public HMoneyFlow stNum = null;
    public HMoneyFlow stVol = null;

    /**
     * stNum and stVol share a type, but each has its own static cache object, common to all
     * HStockDDZ instances.
     */
    static final HMoneyFlow cache_stNum = new HMoneyFlow();
    static final HMoneyFlow cache_stVol = new HMoneyFlow();

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iDate, 0);
        os.write(iTime, 1);
        if (stNum != null) {
            os.write(stNum, 2);
        }
        if (stVol != null) {
            os.write(stVol, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        iDate = is.read(iDate, 0, false);
        iTime = is.read(iTime, 1, false);
        stNum = (HMoneyFlow) is.read((Object) cache_stNum, 2, false);
        stVol = (HMoneyFlow) is.read((Object) cache_stVol, 3, false);
    }
}
