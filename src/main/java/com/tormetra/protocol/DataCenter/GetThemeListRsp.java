/*
 * Holds a response of a return code, a message, a total count and a TopThemeInfo array, encoded
 * under tags 0 to 3. writeTo always emits iRet and iTotal and skips a null sMsg or vThemeList.
 * readFrom decodes the same tags in order and keeps the precision setting for a later writeTo.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class GetThemeListRsp extends JceStruct {
    /**
     * Template array whose single TopThemeInfo, added in the static block, tells readFrom what
     * element type tag 3 holds.
     */
    static TopThemeInfo[] cache_vThemeList = new TopThemeInfo[1];
    public int iRet = 0;
    public String sMsg = "";
    public int iTotal = 0;
    public TopThemeInfo[] vThemeList = null;

    static {
        cache_vThemeList[0] = new TopThemeInfo();
    }

    public GetThemeListRsp() {
    }

    public GetThemeListRsp(int iRet, String sMsg, int iTotal, TopThemeInfo[] vThemeList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTotal = iTotal;
        this.vThemeList = vThemeList;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginPrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 1);
        }
        jceOutputStream.write(this.iTotal, 2);
        if (this.vThemeList != null) {
            jceOutputStream.write(this.vThemeList, 3);
        }
        jceOutputStream.endPrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginPrecision();
        this.iRet = jceInputStream.read(this.iRet, 0, false);
        this.sMsg = jceInputStream.readString(1, false);
        // Nothing here ties iTotal to the length of vThemeList, because each comes from its own
        // tag.
        this.iTotal = jceInputStream.read(this.iTotal, 2, false);
        this.vThemeList = (TopThemeInfo[]) jceInputStream.read(cache_vThemeList, 3, false);
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
