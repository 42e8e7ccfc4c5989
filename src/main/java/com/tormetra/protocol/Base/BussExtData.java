/*
 * Holds one typed blob: an int at tag 0, which is required on read, and an optional byte array at
 * tag 1, which writeTo omits when null. Reads and writes are wrapped in begin/endPrecision, like
 * BaseInfo.
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class BussExtData extends JceStruct{

    /**
     * Byte-array type sample handed to input.read for tag 1.
     */
    static byte[] cacheVData;

    static{
        cacheVData = new byte[1];
        cacheVData[0] = 0;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginPrecision(_jce_double_precision_);
        output.write(this.iType, 0);
        if(this.vData!=null) {
            output.write(this.vData, 1);
        }
        output.endPrecision();
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.beginPrecision();
        this.iType = input.read(this.iType, 0, true);
        this.vData = input.read(cacheVData, 1, false);
        // Keeps the reported precision for the next writeTo.
        this._jce_double_precision_ = input.endPrecision();

    }

    public BussExtData(){
        iType = 0;
        vData = null;
    }

    public BussExtData(int iType, byte[] vData){
        this.iType = iType;
        this.vData = vData;
    }

    public int iType;
    public byte[] vData;
}
