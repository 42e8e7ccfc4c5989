/*
 * Carries one map from Integer keys to SIndexData arrays under JCE tag 0, written only when set.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/** Picked stocks of each day. */
public final class SGetIndexByDateRsp extends JceStruct {

    public Map<Integer, SIndexData[]> mData = null;

    static final Map<Integer, SIndexData[]> cache_mData = new HashMap<>();

    static {
        // Runs once at class load, so cache_mData already holds its single entry, key 0 mapped to
        // a one-element array, before any readFrom passes it to read.
        cache_mData.put(0, new SIndexData[] { new SIndexData() });
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (mData != null) {
            os.write(mData, 0);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        mData = is.read(cache_mData, 0, false);
    }
}
