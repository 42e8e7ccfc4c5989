/*
 * Asks for leading stocks over a date range and a list of plate codes. writeTo sends each non-null
 * field at 1, 2 and 3. readFrom reads all three with false as the last argument, using a static
 * one-element array as the template for the list.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/**
 * Numbers start at 1; neither writeTo nor readFrom uses 0.
 */
public final class GetLeadingStockReq extends JceStruct {

    /**
     * Static and shared by all instances; its one element is set to an empty string below, and
     * readFrom passes the array to the read at 3.
     */
    static String cache_vPlateCodeList[] = new String[1];
    public String sStartDate="";
    public String sEndDate="";
    public String[] vPlateCodeList=null;

    static {
        cache_vPlateCodeList[0] = "";
    }

    public GetLeadingStockReq() {
    }

    public GetLeadingStockReq(String sStartDate, String sEndDate, String[] vPlateCodeList) {
        this.sStartDate=sStartDate;
        this.sEndDate=sEndDate;
        this.vPlateCodeList=vPlateCodeList;
    }

    /**
     * Every field here is an object and is skipped when null; the date strings start empty and
     * vPlateCodeList starts null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        if(null != this.sStartDate) {
            _os.write(this.sStartDate, 1);
        }
        if(null != this.sEndDate) {
            _os.write(this.sEndDate, 2);
        }
        if(null != this.vPlateCodeList) {
        	_os.write(this.vPlateCodeList, 3);
        }
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.sStartDate = _is.readString(1,false);
        this.sEndDate = _is.readString(2,false);
        // No cast is needed here, because the read overload that takes a String array returns
        // String[] directly.
        this.vPlateCodeList = _is.read(cache_vPlateCodeList, 3, false);
        this._jce_double_precision_ = _is.endPrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
