/*
 * Carries a request of two strings and three ints. writeTo writes them in tag order 0 to 4, and
 * readFrom reads them back under the same tags. Null strings are left out of the output, while the
 * three ints are always written. The precision value read at the end of readFrom is kept on the
 * object and passed to beginPrecision on the next writeTo.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class GetThemeInfoReq extends JceStruct {
    static int cache_iOrder = 0;
    static int cache_iOrderField = 0;
    public String sBusId = "";
    public String sPlateCode = "";
    public int iNeedStock = 0;
    public int iOrderField = 0;
    public int iOrder = 0;

    public GetThemeInfoReq() {
    }

    public GetThemeInfoReq(String sBusId, String sPlateCode, int iNeedStock, int iOrderField, int iOrder) {
        this.sBusId = sBusId;
        this.sPlateCode = sPlateCode;
        this.iNeedStock = iNeedStock;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginPrecision(this._jce_double_precision_);
        if (this.sBusId != null) {
            jceOutputStream.write(this.sBusId, 0);
        }
        if (this.sPlateCode != null) {
            jceOutputStream.write(this.sPlateCode, 1);
        }
        jceOutputStream.write(this.iNeedStock, 2);
        jceOutputStream.write(this.iOrderField, 3);
        jceOutputStream.write(this.iOrder, 4);
        jceOutputStream.endPrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginPrecision();
        // Tags must match writeTo exactly: renumbering only one side would shift values into the
        // wrong fields.
        this.sBusId = jceInputStream.readString(0, false);
        this.sPlateCode = jceInputStream.readString(1, false);
        this.iNeedStock = jceInputStream.read(this.iNeedStock, 2, false);
        this.iOrderField = jceInputStream.read(this.iOrderField, 3, false);
        this.iOrder = jceInputStream.read(this.iOrder, 4, false);
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
