/*
 * Serializes a one-field request whose sBusId string travels as tag 0. A null sBusId means writeTo
 * writes no field at all. readFrom reads tag 0 with readString and keeps the precision value from
 * endPrecision, which the next writeTo passes back to beginPrecision.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class GetTop10PqHotThemeReq extends JceStruct {
    public String sBusId = "";

    public GetTop10PqHotThemeReq() {
    }

    public GetTop10PqHotThemeReq(String sBusId) {
        this.sBusId = sBusId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginPrecision(this._jce_double_precision_);
        if (this.sBusId != null) {
            jceOutputStream.write(this.sBusId, 0);
        }
        jceOutputStream.endPrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginPrecision();
        this.sBusId = jceInputStream.readString(0, false);
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
