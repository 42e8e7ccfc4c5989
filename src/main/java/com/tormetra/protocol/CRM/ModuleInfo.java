/*
 * Holds a module ID with a start and an end time. writeTo emits them at 0, 1 and 2 in field order,
 * and readFrom reads the same numbers back. The precision value returned at the end of readFrom is
 * stored for the next writeTo on this object.
 */
package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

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

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        _os.write(this.iModuleID, 0);
        // Both times are long, so they take the long write overload; changing either to int would
        // change which call is made.
        _os.write(this.iStartTime, 1);
        _os.write(this.iEndTime, 2);
        _os.endPrecision();
    }

    /**
     * Each read passes the field's current value first, so the field's Java type picks the
     * overload: int for iModuleID, long for both times.
     */
    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.iModuleID = _is.read(this.iModuleID,0,true);
        this.iStartTime = _is.read(this.iStartTime,1,true);
        this.iEndTime = _is.read(this.iEndTime,2,true);
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
