package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class ReadModuleReq extends JceStruct {

    public String sUserName="";
    
    public ReadModuleReq() {
    }

    public ReadModuleReq(String sUserName) {
        this.sUserName=sUserName;
    }

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        _os.write(this.sUserName, 0);
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.sUserName = _is.readString(0,true);
        // Storing the reader's precision here lets writeTo on the same object begin with that
        // value again.
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
