package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/**
 * 根据主题id获取F10请求协议
 */
public final class GetThemeF10ByThemeIdReq extends JceStruct {

    /**
     * Shared one-element prototype that marks tag 1 as an array of strings for the reader.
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

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        if(null != this.sBusId) {
            _os.write(this.sBusId, 0);
        }
        if(null != this.vThemeCodeList) {
        	_os.write(this.vThemeCodeList, 1);
        }
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.sBusId = _is.readString(0,false);
        this.vThemeCodeList = _is.read(cache_vThemeCodeList, 1, false);
        // The reader's precision is saved so a later writeTo on this object begins with the same
        // value.
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
