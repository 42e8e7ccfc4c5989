package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

/**
 * The numbers are 0, 2 and 3; 1 is not used by either method.
 */
public final class WriteModuleReq extends JceStruct {

    static ProductInfo cache_stProductInfo = new ProductInfo();
    public String sUserName="";
    public ProductInfo stProductInfo=null;
    public String sOrderID="";

    public WriteModuleReq() {
    }

    public WriteModuleReq(String sUserName, ProductInfo stProductInfo,String sOrderID) {
        this.sUserName=sUserName;
        this.stProductInfo=stProductInfo;
        this.sOrderID=sOrderID;
    }

    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        _os.a(this.sUserName, 0);
        // No field here is null-checked; the no-arg constructor gives the strings empty values but
        // leaves stProductInfo null.
        _os.a(this.stProductInfo, 2);
        _os.a(this.sOrderID, 3);
        _os.b();
    }

    public void readFrom(b _is) {
        _is.c();
        this.sUserName = _is.a(0,true);
        this.stProductInfo = (ProductInfo)_is.a(cache_stProductInfo,2,true);
        this.sOrderID = _is.a(3,true);
        this._jce_double_precision_ = _is.b();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
