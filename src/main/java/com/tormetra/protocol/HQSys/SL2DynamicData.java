/*
 * Pairs an int time at tag 1 with a string-to-string map at tag 2, and encodes and decodes them as
 * one struct. SIndexDataNew's map values are doubles, but this map carries text values, so its
 * sample map in the static block holds strings on both sides.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SL2DynamicData extends JceStruct
{
    public int iTime = 0;
    public Map<String, String> mField = null;

    public SL2DynamicData()
    {
    }

    public SL2DynamicData(int iTime, Map<String, String> mField)
    {
        this.iTime = iTime;
        this.mField = mField;
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.beginStruct(_jce_double_precision_);
        os.write(iTime, 1);
        if (null != mField)
        {
            os.write(mField, 2);
        }
        os.endStruct();
    }
    static Map<String, String> cache_mField;

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        iTime = is.read(iTime, 1, false);
        // The Object cast picks the generic read. The unchecked cast assumes the stream yields a
        // String to String map, as cache_mField describes.
        mField = (Map<String, String>) is.read((Object) cache_mField, 2, false);
        _jce_double_precision_ = is.endStruct();
    }

    // sample entry that tells the input stream the map's key and value types
    static 
    {
        cache_mField = new HashMap<String, String>();
        String val0 = "";
        String val1 = "";
        
        cache_mField.put(val0, val1);
    }

}
