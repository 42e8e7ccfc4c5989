/*
 * Returns a result code and a message for a write-by-ID call. writeTo emits iRet and then sMsg,
 * and readFrom restores them in the same order. The precision value from endPrecision is kept so
 * that a later writeTo on the same object passes it on.
 */
package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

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
        this._jce_double_precision_ = _is.endPrecision();
    }
   
	public void display(StringBuilder _os, int _level) {
	}
}
