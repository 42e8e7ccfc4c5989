/*
 * One statistics event: a required int type at tag 0 and an optional StatValue array at tag 1. The
 * array is decoded using the default StatValue in the static cache array. Neither method uses
 * begin/endPrecision.
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class StatEvent extends JceStruct{

    static int cacheEType;
    static StatValue[] cacheVtValues;
    static  {
        cacheVtValues = new StatValue[1];
        StatValue cc = new StatValue();
        cacheVtValues[0] = cc;
    }

    @Override
    public void writeTo(JceOutputStream  output) {
        output.write(eType, 0);
        if  (vtValues!=null) {
            output.write(vtValues, 1);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.eType = input.read(this.eType, 0, true);
        // The cast restores the array type. A missing tag 1 is accepted because the read is
        // optional.
        this.vtValues = (StatValue[]) input.read(StatEvent.cacheVtValues, 1, false);
    }

    public StatEvent()  {
        this.eType = 0;
        this.vtValues = null;
    }

    public StatEvent(int eType, StatValue[] vtValues)   {
        this.eType = eType;
        this.vtValues = vtValues;
    }

    public int eType;
    public StatValue[] vtValues;
}
