package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class ReadModuleRsp extends JceStruct {

    /**
     * One-element prototype shared by every instance; readFrom hands it to the reader so it knows
     * the element type of the tag 1 array.
     */
    static ModuleInfo cache_stModules[] = new ModuleInfo[1];
    public int iRet=0;
    public ModuleInfo[] stModules=null;

    static {
        cache_stModules[0] = new ModuleInfo();
    }

    public ReadModuleRsp() {
    }

    public ReadModuleRsp(int iRet, ModuleInfo[] stModules) {
        this.iRet=iRet;
        this.stModules=stModules;
    }

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        _os.write(this.iRet, 0);
        // A null array is left out of the output, and readFrom marks tag 1 as optional to match.
        if(null != this.stModules) {
            _os.write(this.stModules, 1);
        }
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.iRet = _is.read(this.iRet,0,true);
        this.stModules = (ModuleInfo[])_is.read(cache_stModules,1,false);
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
