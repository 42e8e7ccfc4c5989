/*
 * Serializes a response of a return code, a message and a map from string keys to StockF10Info
 * arrays to and from a JCE stream under tags 0, 1 and 2. writeTo and readFrom must use the same
 * tag for each field. readFrom also stores the precision value that endPrecision returns, so a
 * later writeTo on the same object reuses it.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetThemeF10ByThemeIdRsp extends JceStruct {
    /**
     * Type template for readFrom. Its single placeholder entry, built in the static block, tells
     * the reader both the key type and the array element type to decode tag 2 into.
     */
    static Map<String, StockF10Info[]> cache_mData = new HashMap();
    public int iRet = 0;
    public Map<String, StockF10Info[]> mData = null;
    public String sMsg = "";

    static {
        StockF10Info[] stockF10InfoArr = new StockF10Info[1];
        StockF10Info stockF10Info = new StockF10Info();
        stockF10InfoArr[0] = stockF10Info;
        cache_mData.put("", stockF10InfoArr);
    }

    public GetThemeF10ByThemeIdRsp() {
    }

    public GetThemeF10ByThemeIdRsp(int iRet, String sMsg, Map<String, StockF10Info[]> mData) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.mData = mData;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginPrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 1);
        }
        if (this.mData != null) {
            jceOutputStream.write(this.mData, 2);
        }
        jceOutputStream.endPrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginPrecision();
        this.iRet = jceInputStream.read(this.iRet, 0, false);
        this.sMsg = jceInputStream.readString(1, false);
        this.mData = (Map) jceInputStream.read((Object) cache_mData, 2, false);
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
