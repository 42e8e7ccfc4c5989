package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

import java.util.HashMap;
import java.util.Map;

public final class GetLeadingStockRsp extends JceStruct {

    /**
     * Static and shared; its one entry maps a String to a one-element StockInfo array, built once
     * below.
     */
    static Map<String, StockInfo[]> cache_mData = new HashMap<String, StockInfo[]>();
    public int iRet=0;
    public String sMsg="";
    public Map<String, StockInfo[]> mData=null;

    static {
        StockInfo stLeadingStock[] = new StockInfo[1];
        (stLeadingStock[0]) = new StockInfo();
        cache_mData.put("", stLeadingStock);
    }

    public GetLeadingStockRsp() {
    }

    public GetLeadingStockRsp(int iRet, String sMsg, Map<String, StockInfo[]> mData) {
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
        // Unchecked cast: a map with other value types would fail only where an entry is used as
        // StockInfo[].
        this.mData = (Map<String, StockInfo[]>)((Map)_is.a((Object)cache_mData, 2, false));
        this._jce_double_precision_ = _is.b();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
