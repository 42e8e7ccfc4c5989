/*
 * Carries a user name and an order ID as a request: writeTo sends both strings through a
 * JceOutputStream, and readFrom fills them back from a JceInputStream in the same order, each
 * bracketed by the precision calls.
 */
package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/**
 * Both methods use 0 for sUserName and 2 for sOrderID; 1 is unused, and any renumbering must
 * change both methods alike.
 */
public final class CanncelModuleReq extends JceStruct {

    public String sUserName="";
    public String sOrderID="";
    
    public CanncelModuleReq() {
    }

    public CanncelModuleReq(String sUserName, String sOrderID) {
        this.sUserName=sUserName;
        this.sOrderID=sOrderID;
    }

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        _os.write(this.sUserName, 0);
        _os.write(this.sOrderID, 2);
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.sUserName = _is.readString(0,true);
        this.sOrderID = _is.readString(2,true);
        // The value endPrecision returns is kept in the inherited field, so a later writeTo on
        // this object passes it back to beginPrecision.
        this._jce_double_precision_ = _is.endPrecision();
    }
   
	public void display(StringBuilder _os, int _level) {
	}
}
