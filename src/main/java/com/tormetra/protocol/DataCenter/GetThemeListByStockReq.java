/*
 * Serializes a request made of a string, a StockParam array and four ints under tags 0 to 5, using
 * the same order in writeTo and readFrom. The static block builds the one-element StockParam array
 * used as a decode template and sets the two int caches to zero. A null sBusId or vStockParam is
 * omitted from the output, while the ints are always written. For example, a default-built request
 * has sBusId as "" and vStockParam as null, so it emits tags 0, 2, 3, 4 and 5.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class GetThemeListByStockReq extends JceStruct {
    /**
     * Only cache_vStockParam is passed to the reader. Its placeholder element lets readFrom decode
     * tag 1 as StockParam objects.
     */
    static StockParam[] cache_vStockParam;
    static int cache_iOrder;
    static int cache_iOrderField;
    public String sBusId = "";
    public StockParam[] vStockParam = null;
    public int iGetHistory = 0;
    public int iOrderField = 0;
    public int iOrder = 0;
    public int iCount = 0;

    static {
        StockParam[] stockParamArr = new StockParam[1];
        stockParamArr[0] = new StockParam();
        cache_vStockParam = stockParamArr;
        cache_iOrderField = 0;
        cache_iOrder = 0;
    }

    public GetThemeListByStockReq() {
    }

    public GetThemeListByStockReq(String sBusId, StockParam[] vStockParam, int iGetHistory, int iOrderField, int iOrder, int iCount) {
        this.sBusId = sBusId;
        this.vStockParam = vStockParam;
        this.iGetHistory = iGetHistory;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
        this.iCount = iCount;
    }

    /**
     * The precision value stored by an earlier readFrom is reopened here, so a request that is
     * decoded and then re-encoded keeps it.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginPrecision(this._jce_double_precision_);
        if (this.sBusId != null) {
            jceOutputStream.write(this.sBusId, 0);
        }
        if (this.vStockParam != null) {
            jceOutputStream.write(this.vStockParam, 1);
        }
        jceOutputStream.write(this.iGetHistory, 2);
        jceOutputStream.write(this.iOrderField, 3);
        jceOutputStream.write(this.iOrder, 4);
        jceOutputStream.write(this.iCount, 5);
        jceOutputStream.endPrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginPrecision();
        this.sBusId = jceInputStream.readString(0, false);
        this.vStockParam = (StockParam[]) jceInputStream.read(cache_vStockParam, 1, false);
        this.iGetHistory = jceInputStream.read(this.iGetHistory, 2, false);
        this.iOrderField = jceInputStream.read(this.iOrderField, 3, false);
        this.iOrder = jceInputStream.read(this.iOrder, 4, false);
        this.iCount = jceInputStream.read(this.iCount, 5, false);
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
