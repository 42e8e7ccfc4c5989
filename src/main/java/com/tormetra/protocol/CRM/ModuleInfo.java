package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

public final class ModuleInfo extends JceStruct {

    public int iModuleID=0;
    public long iStartTime=0;
    public long iEndTime=0;
    
    public ModuleInfo() {
    }

    public ModuleInfo(int iModuleID, long iStartTime, long iEndTime) {
        this.iModuleID=iModuleID;
        this.iStartTime=iStartTime;
        this.iEndTime=iEndTime;
    }

    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        _os.a(this.iModuleID, 0);
        _os.a(this.iStartTime, 1);
        _os.a(this.iEndTime, 2);
        _os.b();
    }

    /**
     * Each read passes the field's current value first, so the field's Java type picks the
     * overload: int for iModuleID, long for both times.
     */
    public void readFrom(b _is) {
        _is.c();
        this.iModuleID = _is.a(this.iModuleID,0,true);
        this.iStartTime = _is.a(this.iStartTime,1,true);
        this.iEndTime = _is.a(this.iEndTime,2,true);
        this._jce_double_precision_ = _is.b();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
