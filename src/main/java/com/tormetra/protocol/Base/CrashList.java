/*
 * Bundles crash records for upload. It holds a byte array at tag 0 and two strings at tags 1 and
 * 2, all required on read, plus an optional Crash array at tag 3. The Crash instance in the static
 * cache array tells input.read how to decode each element, and the result is cast back to Crash[].
 * Neither method uses begin/endPrecision.
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class CrashList
            extends JceStruct {

        static byte[] cacheVGuid;
        static Crash[] cacheVtCrashs;

        static {
                cacheVGuid = new byte[1];
                cacheVGuid[0] = 0;

                // A one-element array holding a default Crash is the element-type sample for tag
                // 3.
                cacheVtCrashs = new Crash[1];
                Crash cc = new Crash();
                cacheVtCrashs[0] = cc;
        }

        @Override
        public void writeTo(final JceOutputStream output) {
                // Tags 0 to 2 are written unconditionally because readFrom treats them as
                // required; only vtCrashs may be left out.
                output.write(vGuid, 0);
                output.write(sXua, 1);
                output.write(sToken, 2);

                if (vtCrashs != null) {
                        output.write(vtCrashs, 3);
                }
        }

        @Override
        public void display(final StringBuilder builder, final int level) {
            // field vGuid type: byte[]
            // field sXua type: String
            // field sToken type: String
            // field vtCrashs type: Crash[]
        }

        @Override
        public void readFrom(final JceInputStream input) {
            this.vGuid = input.read(CrashList.cacheVGuid, 0, true);
            this.sXua = input.readString(1, true);
            this.sToken = input.readString(2, true);
            this.vtCrashs = (Crash[]) input.read(CrashList.cacheVtCrashs, 3, false);

        }

        public CrashList() {
                vGuid = null;
                sXua = "";
                sToken = "";
                vtCrashs = null;
        }

        public CrashList(byte[] vGuid, String sXua, String sToken, Crash[] vtCrashs) {
                this.vGuid = vGuid;
                this.sXua = sXua;
                this.sToken = sToken;
                this.vtCrashs = vtCrashs;
        }

        public byte[] vGuid;
        public String sXua;
        public String sToken;
        public Crash[] vtCrashs;

}
