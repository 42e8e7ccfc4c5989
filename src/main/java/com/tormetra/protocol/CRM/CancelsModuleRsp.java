/*
 * Carries the result of a cancel request: a status code at tag 0 and a message at tag 1. writeTo
 * emits them in that tag order, and readFrom fills them back in with both tags marked required.
 */
package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class CancelsModuleRsp extends JceStruct {

    public int iRet=0;
    public String sMsg="";

    public CancelsModuleRsp() {
    }

    public CancelsModuleRsp(int iRet, String sMsg) {
        this.iRet=iRet;
        this.sMsg=sMsg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        _os.write(this.iRet, 0);
        _os.write(this.sMsg, 1);
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.iRet = _is.read(this.iRet,0,true);
        this.sMsg = _is.readString(1,true);
        // Keeping the precision the reader reports lets a later writeTo on this same object open
        // with that value again.
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
