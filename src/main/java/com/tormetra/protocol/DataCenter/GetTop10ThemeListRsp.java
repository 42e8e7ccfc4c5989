package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceStruct;
import com.tormetra.wup.jce.b;
import com.tormetra.wup.jce.c_2;

/**
 * Carries TopThemeInfo like GetThemeListRsp, but the array is field 2 and there is no iTotal.
 */
public final class GetTop10ThemeListRsp extends JceStruct {
    /**
     * One-element array with a default TopThemeInfo, filled once in the static block and passed to
     * readFrom for field 2.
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

    /**
     * sMsg and vList are skipped when null; iRet is always written.
     */
    public void writeTo(c_2 jceOutputStream) {
        jceOutputStream.a(this._jce_double_precision_);
        jceOutputStream.a(this.iRet, 0);
        if (this.sMsg != null) {
            jceOutputStream.a(this.sMsg, 1);
        }
        if (this.vList != null) {
            jceOutputStream.a(this.vList, 2);
        }
        jceOutputStream.b();
    }

    public void readFrom(b jceInputStream) {
        jceInputStream.c();
        this.iRet = jceInputStream.a(this.iRet, 0, false);
        this.sMsg = jceInputStream.a(1, false);
        this.vList = (TopThemeInfo[]) ((TopThemeInfo[]) jceInputStream.a(cache_vList, 2, false));
        this._jce_double_precision_ = jceInputStream.b();
    }

    public void display(StringBuilder sb, int i) {
    }
}
