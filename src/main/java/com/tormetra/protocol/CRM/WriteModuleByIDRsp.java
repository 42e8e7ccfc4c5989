package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

public final class WriteModuleByIDRsp extends JceStruct {

    public int iRet=0;
    public String sMsg="";

    public WriteModuleByIDRsp() {
    }

    public WriteModuleByIDRsp(int iRet, String sMsg) {
        this.iRet=iRet;
        this.sMsg=sMsg;
    }

    /**
     * Same layout as WriteModuleRsp and CancelsModuleRsp: iRet at 0, sMsg at 1, and sMsg passed
     * with no null check.
     */
    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        _os.a(this.iRet, 0);
        _os.a(this.sMsg, 1);
        _os.b();
    }

    public void readFrom(b _is) {
        _is.c();
        this.iRet = _is.a(this.iRet,0,true);
        this.sMsg = _is.a(1,true);
        this._jce_double_precision_ = _is.b();
    }
   
	public void display(StringBuilder _os, int _level) {
	}
}
