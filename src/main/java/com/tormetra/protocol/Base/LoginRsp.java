/*
 * Login response body with four optional fields: a byte array at tag 0, an IPListInfo array at tag
 * 1, and two more byte arrays at tags 2 and 3. Because every tag is optional, writeTo omits each
 * null field and readFrom accepts a stream with any of them missing. The static caches hold one
 * sample per field type. The IPListInfo array read uses the default element as its decoding
 * template. LoginClient passes a fresh LoginRsp to the packet getter when it decodes key "o".
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class LoginRsp extends JceStruct {

        static byte[] cacheVGUID;
        static IPListInfo[] cacheVInfoList;
        static byte[] cacheVExtData;
        static byte[] cacheVToken;

        static {
                cacheVGUID = new byte[1];
                cacheVGUID[0] = 0;

                // A single default IPListInfo is enough for input.read to know how to decode every
                // element of the tag 1 array.
                cacheVInfoList = new IPListInfo[1];
                IPListInfo cc = new IPListInfo();
                cacheVInfoList[0] = cc;

                cacheVExtData = new byte[1];
                cacheVExtData[0] = 0;

                cacheVToken = new byte[1];
                cacheVToken[0] = 0;
        }

        @Override
        public void writeTo(final JceOutputStream output) {
                output.beginPrecision(_jce_double_precision_);

                if (vGUID != null) {
                        output.write(vGUID, 0);
                }

                if (vInfoList != null) {
                        output.write(vInfoList, 1);
                }

                if (vExtData != null) {
                        output.write(vExtData, 2);
                }

                if (vToken != null) {
                        output.write(vToken, 3);
                }

                output.endPrecision();
        }

        @Override
        public void display(final StringBuilder builder, final int level) {
            // field vGUID type: byte[]
            // field vInfoList type: IPListInfo[]
            // field vExtData type: byte[]
            // field vToken type: byte[]
        }

        @Override
        public void readFrom(final JceInputStream input) {
            input.beginPrecision();
            this.vGUID = input.read(LoginRsp.cacheVGUID, 0, false);
            this.vInfoList = (IPListInfo[]) input.read(LoginRsp.cacheVInfoList, 1, false);
            this.vExtData = input.read(LoginRsp.cacheVExtData, 2, false);
            this.vToken = input.read(LoginRsp.cacheVToken, 3, false);
            this._jce_double_precision_ = input.endPrecision();

        }

        /**
         * All four fields start null, so a default LoginRsp writes only the begin/endPrecision
         * wrapper and no tags.
         */
        public LoginRsp() {
                vGUID = null;
                vInfoList = null;
                vExtData = null;
                vToken = null;
        }

        public LoginRsp(byte[] vGUID, IPListInfo[] vInfoList, byte[] vExtData, byte[] vToken) {
                this.vGUID = vGUID;
                this.vInfoList = vInfoList;
                this.vExtData = vExtData;
                this.vToken = vToken;
        }

        public byte[] vGUID;
        public IPListInfo[] vInfoList;
        public byte[] vExtData;
        public byte[] vToken;

}
