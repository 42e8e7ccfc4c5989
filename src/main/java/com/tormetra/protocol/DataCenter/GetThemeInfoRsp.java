/*
 * Holds a response with a return code, a message, one ThemeInfo and a StockInfo array, serialized
 * under tags 0 to 3. writeTo skips any null reference field, so a response with only iRet set
 * writes just tag 0 plus the empty default sMsg as tag 1.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class GetThemeInfoRsp extends JceStruct {
    /**
     * Both cache fields serve only as type templates for readFrom. The array holds one default
     * StockInfo, set in the static block, so the reader knows the element type.
     */
    static ThemeInfo cache_stData = new ThemeInfo();
    static StockInfo[] cache_vStockList = new StockInfo[1];
    public ThemeInfo stData = null;
    public int iRet = 0;
    public String sMsg = "";
    public StockInfo[] vStockList = null;

    static {
        cache_vStockList[0] = new StockInfo();
    }

    public GetThemeInfoRsp() {
    }

    public GetThemeInfoRsp(int iRet, String sMsg, ThemeInfo stData, StockInfo[] vStockList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.stData = stData;
        this.vStockList = vStockList;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginPrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 1);
        }
        if (this.stData != null) {
            jceOutputStream.write(this.stData, 2);
        }
        if (this.vStockList != null) {
            jceOutputStream.write(this.vStockList, 3);
        }
        jceOutputStream.endPrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginPrecision();
        // iRet's current value is passed in with tag 0, which gives the stream the type to read
        // and a default.
        this.iRet = jceInputStream.read(this.iRet, 0, false);
        this.sMsg = jceInputStream.readString(1, false);
        this.stData = (ThemeInfo) jceInputStream.read(cache_stData, 2, false);
        this.vStockList = (StockInfo[]) jceInputStream.read(cache_vStockList, 3, false);
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
