/*
 * Wraps an array of SIndexDataNew records as a single struct whose only field, at tag 1, is that
 * array. writeTo sends the whole array and readFrom replaces it with the decoded one.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class SIndexNew extends JceStruct
{
    public SIndexDataNew[] vData = null;

    public SIndexNew()
    {
    }

    public SIndexNew(SIndexDataNew[] vData)
    {
        // Keeps the caller's array itself, so later changes to its elements show up in what
        // writeTo sends.
        this.vData = vData;
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.beginStruct(_jce_double_precision_);
        if (null != vData)
        {
            os.write(vData, 1);
        }
        os.endStruct();
    }
    static SIndexDataNew[] cache_vData;

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        vData = (SIndexDataNew[]) is.read(cache_vData, 1, false);
        _jce_double_precision_ = is.endStruct();
    }

    // sample element that tells the input stream the array's element type
    static 
    {
        cache_vData = new SIndexDataNew[]{ new SIndexDataNew()};
    }

}
