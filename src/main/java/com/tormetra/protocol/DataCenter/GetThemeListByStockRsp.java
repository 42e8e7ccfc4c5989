/*
 * Serializes a response made of a return code, a message and a map from string keys to
 * RelThemeInfo arrays, under tags 0, 1 and 2. writeTo always emits iRet but skips a null sMsg or
 * mData. readFrom reads the same tags back in order and keeps the precision value returned by
 * endPrecision for the next write.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetThemeListByStockRsp extends JceStruct {
    /**
     * Decode template for tag 2. The static block seeds it with one empty-string key mapped to a
     * one-element RelThemeInfo array, giving the reader both the key and the value types.
     */
    static Map<String, RelThemeInfo[]> cache_mData = new HashMap();
    public int iRet = 0;
    public Map<String, RelThemeInfo[]> mData = null;
    public String sMsg = "";

    static {
        RelThemeInfo[] relThemeInfoArr = new RelThemeInfo[1];
        RelThemeInfo relThemeInfo = new RelThemeInfo();
        relThemeInfoArr[0] = relThemeInfo;
        cache_mData.put("", relThemeInfoArr);
    }

    public GetThemeListByStockRsp() {
    }

    public GetThemeListByStockRsp(int iRet, String sMsg, Map<String, RelThemeInfo[]> mData) {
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
