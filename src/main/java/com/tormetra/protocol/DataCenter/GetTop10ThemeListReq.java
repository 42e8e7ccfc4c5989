package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

/**
 * sBusId is field 0, iOrderField 1 and iOrder 2; in GetThemeListReq the same two ints are fields 5
 * and 6.
 */
public final class GetTop10ThemeListReq extends JceStruct {
    static int cache_iOrder = 0;
    static int cache_iOrderField = 0;
    public String sBusId = "";
    public int iOrderField = 0;
    public int iOrder = 0;

    public GetTop10ThemeListReq() {
    }

    public GetTop10ThemeListReq(String sBusId, int iOrderField, int iOrder) {
        this.sBusId = sBusId;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
    }

    /**
     * sBusId is skipped when null; both ints are always written, even when 0.
     */
    public void writeTo(c_2 jceOutputStream) {
        jceOutputStream.a(this._jce_double_precision_);
        if (this.sBusId != null) {
            jceOutputStream.a(this.sBusId, 0);
        }
        jceOutputStream.a(this.iOrderField, 1);
        jceOutputStream.a(this.iOrder, 2);
        jceOutputStream.b();
    }

    public void readFrom(b jceInputStream) {
        jceInputStream.c();
        this.sBusId = jceInputStream.a(0, false);
        this.iOrderField = jceInputStream.a(this.iOrderField, 1, false);
        this.iOrder = jceInputStream.a(this.iOrder, 2, false);
        this._jce_double_precision_ = jceInputStream.b();
    }

    public void display(StringBuilder sb, int i) {
    }
}
