package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class WriteModuleReq extends JceStruct {

    /**
     * Shared prototype that readFrom passes to the reader so it knows which struct type to build
     * for tag 2.
     */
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

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        _os.write(this.sUserName, 0);
        // Tag 1 is not used by this message, so a peer must also place the product record at tag
        // 2.
        _os.write(this.stProductInfo, 2);
        _os.write(this.sOrderID, 3);
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.sUserName = _is.readString(0,true);
        this.stProductInfo = (ProductInfo)_is.read(cache_stProductInfo,2,true);
        this.sOrderID = _is.readString(3,true);
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
