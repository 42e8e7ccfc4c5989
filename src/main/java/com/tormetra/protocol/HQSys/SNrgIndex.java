/*
 * Groups a market and code with a map from int keys to SNrgIndexData records. The shared identity
 * is sent once at tags 1 and 2, while the per-key records at tag 3 carry only a date and sixteen
 * values. readFrom reads the three tags in the same order writeTo writes them.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SNrgIndex extends JceStruct
{
    public short shtMarket = 0;
    public String sCode = "";
    public Map<Integer, SNrgIndexData> mData = null;

    public SNrgIndex()
    {
    }

    public SNrgIndex(short shtMarket, String sCode, Map<Integer, SNrgIndexData> mData)
    {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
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
        os.write(shtMarket, 1);
        if (null != sCode)
        {
            os.write(sCode, 2);
        }
        // A null map leaves tag 3 out while tags 1 and 2 still go out; shtMarket is always written
        // because a primitive has no null case.
        if (null != mData)
        {
            os.write(mData, 3);
        }
        os.endStruct();
    }
    static Map<Integer, SNrgIndexData> cache_mData;

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        shtMarket = is.read(shtMarket, 1, false);
        sCode = is.readString(2, false);
        mData = (Map<Integer, SNrgIndexData>) is.read((Object) cache_mData, 3, false);
        _jce_double_precision_ = is.endStruct();
    }

    // sample entry that tells the input stream the map's key and value types
    static 
    {
        cache_mData = new HashMap<Integer, SNrgIndexData>();
        int val0 = 0;
        SNrgIndexData val1 = new SNrgIndexData();
        
        cache_mData.put(val0, val1);
    }

}
