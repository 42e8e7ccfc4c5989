/*
 * Login request body. It holds a required BaseInfo at tag 0, an optional byte blob at tag 1, an
 * optional reason string at tag 2 and a one-byte version at tag 3. LoginClient.LoginRequest places
 * it in the packet. readFrom decodes the nested BaseInfo using the static default instance as a
 * template and casts the result back.
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class LoginReq extends JceStruct {

    static BaseInfo cacheStBaseInfo;
    static byte[] cacheVExtData;

    static {
        cacheStBaseInfo = new BaseInfo();
        cacheVExtData = new byte[1];
        cacheVExtData[0] = 0;
    }

    @Override
    public void writeTo(final JceOutputStream output) {
        output.beginPrecision(_jce_double_precision_);
        // stBaseInfo has no null check because readFrom requires tag 0.
        output.write(stBaseInfo, 0);

        if (vExtData != null) {
            output.write(vExtData, 1);
        }

        if (sReason != null) {
            output.write(sReason, 2);
        }

        // writeByte keeps the version to a single byte. readFrom passes the current cLoginVer as
        // the starting value for tag 3.
        output.writeByte(cLoginVer, 3);
        output.endPrecision();
    }

    @Override
    public void display(final StringBuilder builder, final int level) {
        // field stBaseInfo type: BaseInfo
        // field vExtData type: byte[]
        // field sReason type: String
        // field cLoginVer type: byte
    }

    @Override
    public void readFrom(final JceInputStream input) {
        input.beginPrecision();
        stBaseInfo = (BaseInfo) input.read(cacheStBaseInfo, 0, true);
        vExtData = input.read(cacheVExtData, 1, false);
        sReason = input.readString(2, false);
        cLoginVer = input.read(cLoginVer, 3, false);
        _jce_double_precision_ = input.endPrecision();

    }

    public LoginReq() {
        stBaseInfo = null;
        vExtData = null;
        sReason = "";
        cLoginVer = 0;
    }

    public LoginReq(BaseInfo stBaseInfo, byte[] vExtData, String sReason, byte cLoginVer) {
        this.stBaseInfo = stBaseInfo;
        this.vExtData = vExtData;
        this.sReason = sReason;
        this.cLoginVer = cLoginVer;
    }

    public BaseInfo stBaseInfo;
    public byte[] vExtData;
    public String sReason;
    public byte cLoginVer;
}
