package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

public final class ReadModuleReq extends JceStruct {

    public String sUserName="";
    
    public ReadModuleReq() {
    }

    public ReadModuleReq(String sUserName) {
        this.sUserName=sUserName;
    }

    /**
     * The call before the fields and the call after them bracket sUserName here and in readFrom;
     * keep new fields inside that bracket.
     */
    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        _os.a(this.sUserName, 0);
        _os.b();
    }

    public void readFrom(b _is) {
        _is.c();
        this.sUserName = _is.a(0,true);
        this._jce_double_precision_ = _is.b();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
