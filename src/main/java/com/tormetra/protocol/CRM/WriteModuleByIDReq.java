package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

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

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        _os.write(this.sUserName, 0);
        _os.write(this.iModuleID, 1);
        _os.write(this.iTime, 2);
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.sUserName = _is.readString(0,true);
        this.iModuleID = _is.read(this.iModuleID,1,true);
        // Passing the current field picks the read overload by its static type, so this call takes
        // the long version while the one above takes the int version.
        this.iTime = _is.read(this.iTime,2,true);
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
