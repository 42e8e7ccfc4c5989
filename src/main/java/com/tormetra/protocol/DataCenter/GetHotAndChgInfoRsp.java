package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

import java.util.HashMap;
import java.util.Map;

public final class GetHotAndChgInfoRsp extends JceStruct {

    /**
     * Static and shared; it holds one entry built in the static block and is passed to the read of
     * mData.
     */
    static Map<String, HotAndChgInfo> cache_mData = new HashMap<String, HotAndChgInfo>();
    public int iRet=0;
    public String sMsg="";
    public Map<String, HotAndChgInfo> mData=null;

    static {
        HotAndChgInfo stHotAndChgInfo = new HotAndChgInfo();
        cache_mData.put("", stHotAndChgInfo);
    }

    public GetHotAndChgInfoRsp() {
    }

    public GetHotAndChgInfoRsp(int iRet, String sMsg, Map<String, HotAndChgInfo> mData) {
        this.iRet=iRet;
        this.sMsg=sMsg;
        this.mData=mData;
    }

    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        _os.a(this.iRet, 0);
        if(null != this.sMsg) {
            _os.a(this.sMsg, 1);
        }
        if(null != this.mData) {
            _os.a(this.mData, 2);
        }
        _os.b();
    }

    public void readFrom(b _is) {
        _is.c();
        this.iRet = _is.a(this.iRet,0,false);
        this.sMsg = _is.a(1,false);
        // The cast is unchecked: a map holding other value types would fail only where an entry is
        // used as HotAndChgInfo.
        this.mData = (Map<String, HotAndChgInfo>)((Map)_is.a((Object)cache_mData, 2, false));
        this._jce_double_precision_ = _is.b();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
