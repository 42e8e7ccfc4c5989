/*
 * Converts a three-field request to and from the JCE stream: writeTo emits a string and two ints
 * under their field numbers, and readFrom reads them back under the same numbers, so a change to
 * either method must be mirrored in the other.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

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

    /**
     * Arguments are stored as given, in field-number order.
     */
    public GetTop10ThemeListReq(String sBusId, int iOrderField, int iOrder) {
        this.sBusId = sBusId;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
    }

    /**
     * sBusId is skipped when null; both ints are always written, even when 0.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginPrecision(this._jce_double_precision_);
        if (this.sBusId != null) {
            jceOutputStream.write(this.sBusId, 0);
        }
        jceOutputStream.write(this.iOrderField, 1);
        jceOutputStream.write(this.iOrder, 2);
        jceOutputStream.endPrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginPrecision();
        this.sBusId = jceInputStream.readString(0, false);
        this.iOrderField = jceInputStream.read(this.iOrderField, 1, false);
        this.iOrder = jceInputStream.read(this.iOrder, 2, false);
        // The precision returned here is kept on the instance, so a later writeTo passes it to
        // beginPrecision.
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    /**
     * Appends nothing, so sb is left unchanged.
     */
    public void display(StringBuilder sb, int i) {
    }
}
