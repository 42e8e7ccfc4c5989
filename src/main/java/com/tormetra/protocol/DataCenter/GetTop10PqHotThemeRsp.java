/*
 * Carries a return code, a message and a ThemeInfo array as tags 0, 1 and 2 of a JCE struct.
 * writeTo always writes iRet and leaves out null references. readFrom reverses this tag by tag and
 * stores the precision state for reuse on the next write.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class GetTop10PqHotThemeRsp extends JceStruct {
    /**
     * Placeholder array of one default ThemeInfo, filled in the static block and passed to read so
     * that tag 2 decodes as ThemeInfo elements.
     */
    static ThemeInfo[] cache_vList = new ThemeInfo[1];
    public int iRet = 0;
    public String sMsg = "";
    public ThemeInfo[] vList = null;

    static {
        cache_vList[0] = new ThemeInfo();
    }

    public GetTop10PqHotThemeRsp() {
    }

    public GetTop10PqHotThemeRsp(int iRet, String sMsg, ThemeInfo[] vList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vList = vList;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginPrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 1);
        }
        if (this.vList != null) {
            jceOutputStream.write(this.vList, 2);
        }
        jceOutputStream.endPrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginPrecision();
        this.iRet = jceInputStream.read(this.iRet, 0, false);
        this.sMsg = jceInputStream.readString(1, false);
        this.vList = (ThemeInfo[]) jceInputStream.read(cache_vList, 2, false);
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
