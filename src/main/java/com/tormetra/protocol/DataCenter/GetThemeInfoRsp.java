package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

/**
 * Declaration order differs from the numbering used in writeTo and readFrom: 0 iRet, 1 sMsg, 2
 * stData, 3 vStockList.
 */
public final class GetThemeInfoRsp extends JceStruct {
    static ThemeInfo cache_stData = new ThemeInfo();
    /**
     * One-element array holding a default StockInfo, filled once in the static block and passed to
     * readFrom for field 3.
     */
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

    /**
     * iRet is always written; the other three are skipped when null.
     */
    public void writeTo(c_2 jceOutputStream) {
        jceOutputStream.a(this._jce_double_precision_);
        jceOutputStream.a(this.iRet, 0);
        if (this.sMsg != null) {
            jceOutputStream.a(this.sMsg, 1);
        }
        if (this.stData != null) {
            jceOutputStream.a(this.stData, 2);
        }
        if (this.vStockList != null) {
            jceOutputStream.a(this.vStockList, 3);
        }
        jceOutputStream.b();
    }

    public void readFrom(b jceInputStream) {
        jceInputStream.c();
        this.iRet = jceInputStream.a(this.iRet, 0, false);
        this.sMsg = jceInputStream.a(1, false);
        this.stData = (ThemeInfo) jceInputStream.a(cache_stData, 2, false);
        this.vStockList = (StockInfo[]) ((StockInfo[]) jceInputStream.a(cache_vStockList, 3, false));
        this._jce_double_precision_ = jceInputStream.b();
    }

    public void display(StringBuilder sb, int i) {
    }
}
