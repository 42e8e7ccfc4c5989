/*
 * Carries client identity and connection details as eight tagged JCE fields, numbered 0 to 7. Tags
 * 0 and 1 are written unconditionally and required on read. The other tags are optional on read,
 * and writeTo skips each of them when null, except the int at tag 4, which is always written. The
 * static cache objects give readFrom a sample of each array or map type. Both methods wrap their
 * work in begin/endPrecision, so the precision value passes through the instance.
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class BaseInfo
        extends JceStruct {

    /**
     * Shared byte-array sample passed to input.read for tag 0; no field is assigned from it.
     */
    static byte[] cacheVGUID;

    static {
        cacheVGUID = new byte[1];
        cacheVGUID[0] = 0;

        cacheVToken = new byte[1];
        BaseInfo.cacheVToken[0] = 0;

        cacheMExt = new HashMap<>();
        // One placeholder entry gives the map read a String key type and a String value type to
        // follow.
        BaseInfo.cacheMExt.put("", "");
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginPrecision(_jce_double_precision_);
        output.write(vGUID, 0);
        output.write(sXUA, 1);

        // A null string is left out of the output, so tag 2 is simply absent when the stream is
        // read.
        String sIMEI = this.sIMEI;
        if (sIMEI != null) {
            output.write(sIMEI, 2);
        }

        String sMAC = this.sMAC;
        if (sMAC != null) {
            output.write(sMAC, 3);
        }

        output.write(eNetType, 4);

        String sSessionId = this.sSessionId;
        if (sSessionId != null) {
            output.write(sSessionId, 5);
        }

        byte[] vToken = this.vToken;
        if (vToken != null) {
            output.write(vToken, 6);
        }

        Map<String, String> mExt = this.mExt;
        if (mExt != null) {
            output.write(mExt, 7);
        }

        output.endPrecision();
    }

    @Override
    public void display(final StringBuilder builder, final int level) {
    }

    @Override
    public void readFrom(final JceInputStream input) {
        input.beginPrecision();
        this.vGUID = input.read(BaseInfo.cacheVGUID, 0, true);
        this.sXUA = input.readString(1, true);
        this.sIMEI = input.readString(2, false);
        this.sMAC = input.readString(3, false);
        // The current eNetType is passed as the starting value for the optional tag 4.
        this.eNetType = input.read(this.eNetType, 4, false);
        this.sSessionId = input.readString(5, false);
        this.vToken = input.read(BaseInfo.cacheVToken, 6, false);
        this.mExt = (Map) input.read((Object) BaseInfo.cacheMExt, 7, false);
        // Stores the precision the stream reports, so a later writeTo begins with the same
        // setting.
        this._jce_double_precision_ = input.endPrecision();
    }

    public BaseInfo() {
        vGUID = null;
        sXUA = "";
        sIMEI = "";
        sMAC = "";
        eNetType = 0;
        sSessionId = "";
        vToken = null;
        mExt = null;
    }

    public BaseInfo(byte[] vGUID, String sXUA, String sIMEI, String sMAC, int eNetType, String sSessionId, byte[] vToken, Map<String, String> mExt) {
        this.vGUID = vGUID;
        this.sXUA = sXUA;
        this.sIMEI = sIMEI;
        this.sMAC = sMAC;
        this.eNetType = eNetType;
        this.sSessionId = sSessionId;
        this.vToken = vToken;
        this.mExt = mExt;
    }

    public byte[] vGUID;
    public String sXUA;
    public String sIMEI;
    public String sMAC;
    public int eNetType;
    public String sSessionId;
    public byte[] vToken;
    public Map<String, String> mExt;

    static byte[] cacheVToken;
    static Map<String, String> cacheMExt;
}
