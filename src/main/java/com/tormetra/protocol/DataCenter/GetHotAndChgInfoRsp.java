package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetHotAndChgInfoRsp extends JceStruct {

    /**
     * Holds one sample entry because generic types are erased at runtime, so the reader needs a
     * concrete value object to know what to build for tag 2.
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

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        _os.write(this.iRet, 0);
        if(null != this.sMsg) {
            _os.write(this.sMsg, 1);
        }
        if(null != this.mData) {
            _os.write(this.mData, 2);
        }
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.iRet = _is.read(this.iRet,0,false);
        this.sMsg = _is.readString(1,false);
        // The reader returns a plain Object, so the result is cast through the raw Map type to the
        // declared generic type.
        this.mData = (Map<String, HotAndChgInfo>)((Map)_is.read((Object)cache_mData, 2, false));
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
