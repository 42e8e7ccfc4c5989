/*
 * Encodes a return code, a message and a TopThemeInfo array under tags 0 to 2. This is the same
 * layout as the other top-ten responses but with a different element type. Only non-null
 * references are written, and readFrom decodes the tags in the same order and saves the precision
 * value that endPrecision returns.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class GetTop10ThemeListRsp extends JceStruct {
    /**
     * Template for tag 2. Its one default TopThemeInfo, created in the static block, gives the
     * reader the element type to build.
     */
    static TopThemeInfo[] cache_vList = new TopThemeInfo[1];
    public int iRet = 0;
    public String sMsg = "";
    public TopThemeInfo[] vList = null;

    static {
        cache_vList[0] = new TopThemeInfo();
    }

    public GetTop10ThemeListRsp() {
    }

    public GetTop10ThemeListRsp(int iRet, String sMsg, TopThemeInfo[] vList) {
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
        this.vList = (TopThemeInfo[]) jceInputStream.read(cache_vList, 2, false);
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
