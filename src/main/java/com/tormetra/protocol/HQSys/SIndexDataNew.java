/*
 * Carries the same market, code, date, time and name as SIndexData, but puts its numeric values in
 * a string-keyed map of doubles and encodes it with tags 1 to 6. The tag numbers differ from
 * SIndexData: iTime is 5 here and 20 there. Bytes written in one layout therefore do not line up
 * with the other's readFrom.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SIndexDataNew extends JceStruct
{
    public short shtMarket = 0;
    public String sCode = "";
    public int iDate = 0;
    public Map<String, Double> mField = null;
    public int iTime = 0;
    public String sName = "";

    public SIndexDataNew()
    {
    }

    public SIndexDataNew(short shtMarket, String sCode, int iDate, Map<String, Double> mField, int iTime, String sName)
    {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.iDate = iDate;
        this.mField = mField;
        this.iTime = iTime;
        this.sName = sName;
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
        os.write(iDate, 3);
        // A null map is skipped, leaving tag 4 absent; an empty but non-null map is still written.
        if (null != mField)
        {
            os.write(mField, 4);
        }
        os.write(iTime, 5);
        if (null != sName)
        {
            os.write(sName, 6);
        }
        os.endStruct();
    }
    static Map<String, Double> cache_mField;

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        shtMarket = is.read(shtMarket, 1, false);
        sCode = is.readString(2, false);
        iDate = is.read(iDate, 3, false);
        // The cast to Object selects the Object overload of read, with cache_mField as the
        // prototype. Whatever map it returns replaces mField wholesale.
        mField = (Map<String, Double>) is.read((Object) cache_mField, 4, false);
        iTime = is.read(iTime, 5, false);
        sName = is.readString(6, false);
        _jce_double_precision_ = is.endStruct();
    }

    // sample entry that tells the input stream the map's key and value types
    static 
    {
        cache_mField = new HashMap<String, Double>();
        Double val0 = 0.0;
        
        cache_mField.put("", val0);
    }

}
