package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetLeadingStockRsp extends JceStruct {

    static Map<String, StockInfo[]> cache_mData = new HashMap<String, StockInfo[]>();
    public int iRet=0;
    public String sMsg="";
    public Map<String, StockInfo[]> mData=null;

    static {
        // The sample value is itself a one-element array, so this single prototype describes both
        // the map's value type and that array's element type.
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
        // All three reads are optional, matching the null checks in writeTo, so a message without
        // a message or map still matches what writeTo can produce.
        this.iRet = _is.read(this.iRet,0,false);
        this.sMsg = _is.readString(1,false);
        this.mData = (Map<String, StockInfo[]>)((Map)_is.read((Object)cache_mData, 2, false));
        this._jce_double_precision_ = _is.endPrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
