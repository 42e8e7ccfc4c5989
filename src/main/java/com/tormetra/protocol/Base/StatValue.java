/*
 * A single named statistic: an int value at tag 0, an int count at tag 1 and a name string at tag
 * 2, all optional on read. writeTo always writes the two ints and skips a null name. StatEvent
 * carries an array of these.
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class StatValue extends JceStruct{

    public StatValue()  {
        this.iValue = 0;
        this.iCount = 0;
        // The name starts empty rather than null, so a default instance writes all three tags.
        this.sName = "";
    }

    public StatValue(int iValue, int iCount, String sName)  {
        this.iValue = iValue;
        this.iCount = iCount;
        this.sName = sName;
    }


    @Override
    public void writeTo(JceOutputStream  output) {
        output.write(iValue, 0);
        output.write(iCount, 1);
        if  (sName!=null) {
            output.write(sName, 2);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.iValue = input.read(this.iValue, 0, false);
        this.iCount = input.read(this.iCount, 1, false);
        this.sName = input.readString(2, false);
    }


    public int iValue;
    public int iCount;
    public String sName;
}
