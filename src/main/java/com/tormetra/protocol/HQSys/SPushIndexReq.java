/*
 * Sends a map from int keys to SIndex values at tag 1. It uses the same field, tag, write steps
 * and read steps as SNotifyIndexRsp, so the two differ only in class name.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SPushIndexReq extends JceStruct
{
    public Map<Integer, SIndex> mData = null;

    public SPushIndexReq()
    {
    }

    public SPushIndexReq(Map<Integer, SIndex> mData)
    {
        this.mData = mData;
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.beginStruct(_jce_double_precision_);
        // When mData is null, nothing is written between beginStruct and endStruct, giving an
        // empty struct.
        if (null != mData)
        {
            os.write(mData, 1);
        }
        os.endStruct();
    }
    static Map<Integer, SIndex> cache_mData;

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        mData = (Map<Integer, SIndex>) is.read((Object) cache_mData, 1, false);
        _jce_double_precision_ = is.endStruct();
    }

    // sample entry that tells the input stream the map's key and value types
    static 
    {
        cache_mData = new HashMap<Integer, SIndex>();
        // The int 0 is autoboxed to an Integer key, matching the map's declared key type.
        int val0 = 0;
        SIndex val1 = new SIndex();
        
        cache_mData.put(val0, val1);
    }

}
