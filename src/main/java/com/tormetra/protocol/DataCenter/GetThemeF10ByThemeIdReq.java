package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

/**
 * 根据主题id获取F10请求协议
 */
public final class GetThemeF10ByThemeIdReq extends JceStruct {

    /**
     * Static and shared; its one String element is set once in the static block and passed to the
     * read of vThemeCodeList.
     */
    static String cache_vThemeCodeList[] = new String[1];
    public String sBusId="";
    public String[] vThemeCodeList=null;

    static {
        cache_vThemeCodeList[0] = "";
    }

    public GetThemeF10ByThemeIdReq() {
    }

    public GetThemeF10ByThemeIdReq(String sBusId, String[] vThemeCodeList) {
        this.sBusId=sBusId;
        this.vThemeCodeList=vThemeCodeList;
    }

    /**
     * Both fields are skipped when null; a default-built request has vThemeCodeList null, so only
     * the sBusId call runs.
     */
    public void writeTo(c_2 _os) {
        _os.a(this._jce_double_precision_);
        if(null != this.sBusId) {
            _os.a(this.sBusId, 0);
        }
        if(null != this.vThemeCodeList) {
        	_os.a(this.vThemeCodeList, 1);
        }
        _os.b();
    }

    public void readFrom(b _is) {
        _is.c();
        this.sBusId = _is.a(0,false);
        this.vThemeCodeList = (String[])_is.a(cache_vThemeCodeList, 1, false);
        this._jce_double_precision_ = _is.b();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
