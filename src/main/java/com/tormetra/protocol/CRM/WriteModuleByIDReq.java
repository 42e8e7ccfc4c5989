package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

/**
 * 0, 1 and 2 map to sUserName, iModuleID and iTime in both writeTo and readFrom.
 */
public final class WriteModuleByIDReq extends JceStruct {

    public String sUserName="";
    public int iModuleID=0;
    public long iTime=0;
    
    public WriteModuleByIDReq() {
    }

    public WriteModuleByIDReq(String sUserName, int iModuleID, long iTime) {
        this.sUserName=sUserName;
        this.iModuleID=iModuleID;
        this.iTime=iTime;
    }

    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        _os.a(this.sUserName, 0);
        _os.a(this.iModuleID, 1);
        _os.a(this.iTime, 2);
        _os.b();
    }

    public void readFrom(b _is) {
        _is.c();
        this.sUserName = _is.a(0,true);
        this.iModuleID = _is.a(this.iModuleID,1,true);
        // iTime is long, so this call takes the long overload; changing the field's type changes
        // which call is made.
        this.iTime = _is.a(this.iTime,2,true);
        this._jce_double_precision_ = _is.b();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
