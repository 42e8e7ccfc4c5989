/*
 * Carries a request type at tag 1 and an int array at tag 2, written and read as one struct. The
 * array is omitted on write when null, while eReqType, a primitive, is always written.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class SNotifyIndexReq extends JceStruct
{
    public int eReqType = 0;
    public int[] eType = null;

    public SNotifyIndexReq()
    {
    }

    public SNotifyIndexReq(int eReqType, int[] eType)
    {
        this.eReqType = eReqType;
        this.eType = eType;
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.beginStruct(_jce_double_precision_);
        os.write(eReqType, 1);
        if (null != eType)
        {
            os.write(eType, 2);
        }
        os.endStruct();
    }
    static int cache_eReqType;
    static int[] cache_eType;

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        eReqType = is.read(eReqType, 1, false);
        // No cast is needed here, because passing an int array prototype picks the read overload
        // that returns int[]; cache_eType supplies the element type.
        eType = is.read(cache_eType, 2, false);
        _jce_double_precision_ = is.endStruct();
    }

    // sample element that tells the input stream the array's element type
    static 
    {
        
        cache_eType = new int[]{ 0};
    }

}
