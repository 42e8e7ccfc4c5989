/*
 * Describes a product by ID, type and count for serialization. writeTo sends the three fields
 * between beginPrecision and endPrecision, and readFrom reads them back in the same order.
 * readFrom saves the returned precision value, which a later writeTo on the same object passes on.
 */
package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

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
    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        _os.write(this.sProductID, 0);
        _os.write(this.iProductType, 1);
        _os.write(this.iNum, 2);
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.sProductID = _is.readString(0,true);
        // Passing iProductType's current value picks the int overload, and the value read replaces
        // the default 0.
        this.iProductType = _is.read(this.iProductType,1,true);
        this.iNum = _is.read(this.iNum,2,true);
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
