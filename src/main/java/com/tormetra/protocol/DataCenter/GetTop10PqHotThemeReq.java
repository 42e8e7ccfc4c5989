package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

/**
 * Request with only sBusId, at field 0.
 */
public final class GetTop10PqHotThemeReq extends JceStruct {
    public String sBusId = "";

    public GetTop10PqHotThemeReq() {
    }

    public GetTop10PqHotThemeReq(String sBusId) {
        this.sBusId = sBusId;
    }

    /**
     * A null sBusId is skipped, so nothing is written between the first and last calls.
     */
    public void writeTo(c_2 jceOutputStream) {
        jceOutputStream.a(this._jce_double_precision_);
        if (this.sBusId != null) {
            jceOutputStream.a(this.sBusId, 0);
        }
        jceOutputStream.b();
    }

    public void readFrom(b jceInputStream) {
        jceInputStream.c();
        this.sBusId = jceInputStream.a(0, false);
        this._jce_double_precision_ = jceInputStream.b();
    }

    public void display(StringBuilder sb, int i) {
    }
}
