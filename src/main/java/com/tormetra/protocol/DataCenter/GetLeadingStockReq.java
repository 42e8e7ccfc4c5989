package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

/**
 * Numbers start at 1; neither writeTo nor readFrom uses 0.
 */
public final class GetLeadingStockReq extends JceStruct {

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
    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        if(null != this.sStartDate) {
            _os.a(this.sStartDate, 1);
        }
        if(null != this.sEndDate) {
            _os.a(this.sEndDate, 2);
        }
        if(null != this.vPlateCodeList) {
        	_os.a(this.vPlateCodeList, 3);
        }
        _os.b();
    }

    public void readFrom(b _is) {
        _is.c();
        this.sStartDate = _is.a(1,false);
        this.sEndDate = _is.a(2,false);
        this.vPlateCodeList = (String[])_is.a(cache_vPlateCodeList, 3, false);
        this._jce_double_precision_ = _is.b();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
