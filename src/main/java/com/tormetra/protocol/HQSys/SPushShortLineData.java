/*
 * Sends a map from int keys to arrays of SShortLineStrategyNew at tag 1; it is the only type here
 * whose map values are arrays. The static block's sample value is a one-element array, so it
 * conveys both the array type and its element type.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.protocol.IC.SShortLineStrategyNew;
import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SPushShortLineData extends JceStruct
{
    public Map<Integer, SShortLineStrategyNew[]> mData = null;

    public SPushShortLineData()
    {
    }

    public SPushShortLineData(Map<Integer, SShortLineStrategyNew[]> mData)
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
        if (null != mData)
        {
            os.write(mData, 1);
        }
        os.endStruct();
    }
    static Map<Integer, SShortLineStrategyNew[]> cache_mData;

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        // The cast is unchecked, so a value of the wrong type surfaces only when an array taken
        // from the map is used.
        mData = (Map<Integer, SShortLineStrategyNew[]>) is.read((Object) cache_mData, 1, false);
        _jce_double_precision_ = is.endStruct();
    }

    // sample entry that tells the input stream the map's key and value types
    static 
    {
        cache_mData = new HashMap<Integer, SShortLineStrategyNew[]>();
        int val0 = 0;
        SShortLineStrategyNew[] val1 = new SShortLineStrategyNew[]{ new SShortLineStrategyNew()};
        
        cache_mData.put(val0, val1);
    }

}
