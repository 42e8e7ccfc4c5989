/*
 * Carries two Integer-keyed maps through a JCE stream: one maps each key to an HMinuteData array
 * at tag 0, the other to a Double close at tag 1.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/** Minutes and previous close of each day. */
public final class HHisMinBatchRsp extends JceStruct {

    public Map<Integer, HMinuteData[]> mMinData = null;
    public Map<Integer, Double> mClose = null;

    static final Map<Integer, HMinuteData[]> cache_mMinData = new HashMap<>();
    static final Map<Integer, Double> cache_mClose = new HashMap<>();

    static {
        // Each cache holds one sample entry so the reader knows the key and value types; the first
        // needs an array holding one HMinuteData to show the element type.
        cache_mMinData.put(0, new HMinuteData[] { new HMinuteData() });
        cache_mClose.put(0, 0.0);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (mMinData != null) {
            os.write(mMinData, 0);
        }
        if (mClose != null) {
            os.write(mClose, 1);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        mMinData = is.read(cache_mMinData, 0, false);
        mClose = is.read(cache_mClose, 1, false);
    }
}
