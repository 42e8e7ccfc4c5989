package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/**
 * 根据主题id获取股票列表请求协议
 */
public final class GetStockListByThemeReq extends JceStruct {

    /**
     * One empty-string element shared across instances that tells the reader tag 1 is a string
     * array; this read returns String[] directly, with no cast.
     */
    static String cache_vPlateCodeList[] = new String[1];
    static int cache_iOrderField;
    static int cache_iOrder;
    public String sBusId="";
    public String[] vPlateCodeList=null;
    public int iGetHistory=0;
    public int iOrderField=0;
    public int iOrder=0;
    public int iCount=0;

    static {
        cache_vPlateCodeList[0] = "";
        cache_iOrderField = 0;
        cache_iOrder = 0;
    }

    public GetStockListByThemeReq() {
    }

    public GetStockListByThemeReq(String sBusId, String[] vPlateCodeList, int iGetHistory, int iOrderField, int iOrder, int iCount) {
        this.sBusId=sBusId;
        this.vPlateCodeList=vPlateCodeList;
        this.iGetHistory=iGetHistory;
        this.iOrderField=iOrderField;
        this.iOrder=iOrder;
        this.iCount=iCount;
    }

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        if(null != this.sBusId) {
            _os.write(this.sBusId, 0);
        }
        if(null != this.vPlateCodeList) {
        	_os.write(this.vPlateCodeList, 1);
        }
        // The four ints are always written, even when zero, because primitives have no null state
        // to test.
        _os.write(this.iGetHistory, 2);
        _os.write(this.iOrderField, 3);
        _os.write(this.iOrder, 4);
        _os.write(this.iCount, 5);
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        this.sBusId = _is.readString(0,false);
        this.vPlateCodeList = _is.read(cache_vPlateCodeList, 1, false);
        this.iGetHistory = _is.read(this.iGetHistory,2,false);
        this.iOrderField = _is.read(this.iOrderField, 3, false);
        this.iOrder = _is.read(this.iOrder, 4, false);
        this.iCount = _is.read(this.iCount, 5, false);
        // Saving the reader's precision lets writeTo on this object reuse it.
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
