/*
 * Carries a request of eight fields (two strings, five ints and a NeedStock struct), serialized
 * under tags 0 to 7 in declaration order. writeTo omits null strings and a null stNeedStock but
 * always writes the ints. readFrom reads every tag back in the same order and saves the precision
 * state returned by endPrecision.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class GetThemeListReq extends JceStruct {
    static int cache_iOrder = 0;
    static int cache_iOrderField = 0;
    /**
     * Used only as the type template when readFrom decodes tag 7 into a NeedStock.
     */
    static NeedStock cache_stNeedStock = new NeedStock();
    public String sBusId = "";
    public int iLevel = 0;
    public String sParentIds = "";
    public int iOffset = 0;
    public int iLimit = 0;
    public int iOrderField = 0;
    public int iOrder = 0;
    public NeedStock stNeedStock = null;

    public GetThemeListReq() {
    }

    public GetThemeListReq(String sBusId, int iLevel, String sParentIds, int iOffset, int iLimit, int iOrderField, int iOrder, NeedStock stNeedStock) {
        this.sBusId = sBusId;
        this.iLevel = iLevel;
        this.sParentIds = sParentIds;
        this.iOffset = iOffset;
        this.iLimit = iLimit;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
        this.stNeedStock = stNeedStock;
    }

    /**
     * Example: with sParentIds and stNeedStock set to null and sBusId left at its empty default,
     * the output carries tags 0, 1, 3, 4, 5 and 6. Tags 2 and 7 are absent, and a reader then gets
     * whatever readString and read yield for a missing tag.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginPrecision(this._jce_double_precision_);
        if (this.sBusId != null) {
            jceOutputStream.write(this.sBusId, 0);
        }
        jceOutputStream.write(this.iLevel, 1);
        if (this.sParentIds != null) {
            jceOutputStream.write(this.sParentIds, 2);
        }
        jceOutputStream.write(this.iOffset, 3);
        jceOutputStream.write(this.iLimit, 4);
        jceOutputStream.write(this.iOrderField, 5);
        jceOutputStream.write(this.iOrder, 6);
        if (this.stNeedStock != null) {
            jceOutputStream.write(this.stNeedStock, 7);
        }
        jceOutputStream.endPrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginPrecision();
        this.sBusId = jceInputStream.readString(0, false);
        this.iLevel = jceInputStream.read(this.iLevel, 1, false);
        this.sParentIds = jceInputStream.readString(2, false);
        this.iOffset = jceInputStream.read(this.iOffset, 3, false);
        this.iLimit = jceInputStream.read(this.iLimit, 4, false);
        this.iOrderField = jceInputStream.read(this.iOrderField, 5, false);
        this.iOrder = jceInputStream.read(this.iOrder, 6, false);
        this.stNeedStock = (NeedStock) jceInputStream.read(cache_stNeedStock, 7, false);
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
