package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

public final class ProductInfo extends JceStruct {

    static int cache_iProductType;
    public String sProductID="";
    /**
     * Defaults to 0, which equals ProductType._Single; ProductType._Multi is 1.
     */
    public int iProductType=0;
    public int iNum=0;
    
    public ProductInfo() {
    }

    public ProductInfo(String sProductID, int iProductType, int iNum) {
        this.sProductID=sProductID;
        this.iProductType=iProductType;
        this.iNum=iNum;
    }

    /**
     * Fields use 0, 1 and 2 in declaration order; readFrom must use the same numbers.
     */
    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        _os.a(this.sProductID, 0);
        _os.a(this.iProductType, 1);
        _os.a(this.iNum, 2);
        _os.b();
    }

    public void readFrom(b _is) {
        _is.c();
        this.sProductID = _is.a(0,true);
        this.iProductType = _is.a(this.iProductType,1,true);
        this.iNum = _is.a(this.iNum,2,true);
        this._jce_double_precision_ = _is.b();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
