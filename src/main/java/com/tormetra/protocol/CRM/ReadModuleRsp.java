package com.tormetra.protocol.CRM;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

public final class ReadModuleRsp extends JceStruct {

    /**
     * Static and shared by all instances; its single element, a new ModuleInfo, is set once in the
     * static block below.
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

    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        _os.a(this.iRet, 0);
        // stModules starts null, and when null it is left out rather than passed on.
        if(null != this.stModules) {
            _os.a(this.stModules, 1);
        }
        _os.b();
    }

    public void readFrom(b _is) {
        _is.c();
        this.iRet = _is.a(this.iRet,0,true);
        this.stModules = (ModuleInfo[])_is.a(cache_stModules,1,false);
        this._jce_double_precision_ = _is.b();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
