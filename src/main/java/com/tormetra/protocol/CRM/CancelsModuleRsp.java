package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

/**
 * writeTo and readFrom both use 0 for iRet and 1 for sMsg; a number changed in one method must be
 * changed in the other.
 */
public final class CancelsModuleRsp extends JceStruct {

    public int iRet=0;
    public String sMsg="";

    public CancelsModuleRsp() {
    }

    public CancelsModuleRsp(int iRet, String sMsg) {
        this.iRet=iRet;
        this.sMsg=sMsg;
    }

    /**
     * sMsg starts as an empty string and is passed here with no null check, unlike sMsg in the
     * DataCenter responses.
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
