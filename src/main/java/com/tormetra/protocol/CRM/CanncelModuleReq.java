package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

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

    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        _os.a(this.sUserName, 0);
        _os.a(this.sOrderID, 2);
        _os.b();
    }

    public void readFrom(b _is) {
        _is.c();
        this.sUserName = _is.a(0,true);
        this.sOrderID = _is.a(2,true);
        this._jce_double_precision_ = _is.b();
    }
   
	public void display(StringBuilder _os, int _level) {
	}
}
