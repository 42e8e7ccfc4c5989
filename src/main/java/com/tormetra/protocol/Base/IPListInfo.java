/*
 * Carries a type code at tag 0 and a String list at tag 1, both required, plus an optional String
 * list at tag 2. LoginRsp returns an array of these at its tag 1. The one-element String arrays in
 * the static block are type samples for the two list reads. Reads and writes are wrapped in
 * begin/endPrecision.
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class IPListInfo extends JceStruct {

        static String[] cacheVIPList;
        static String[] cacheVServantList;

        static {
                cacheVIPList = new String[1];
                cacheVIPList[0] = "";

                cacheVServantList = new String[1];
                cacheVServantList[0] = "";
        }

        @Override
        public void writeTo(final JceOutputStream output) {
                output.beginPrecision(_jce_double_precision_);

                output.write(eIpType, 0);

                // Written unconditionally because readFrom requires tag 1, unlike vServantList
                // just below.
                output.write(vIPList, 1);

                if (vServantList != null) {
                        output.write(vServantList, 2);
                }
                output.endPrecision();
        }

        @Override
        public void display(final StringBuilder builder, final int level) {
            // field eIpType type: int
            // field vIPList type: String[]
            // field vServantList type: String[]
        }

        @Override
        public void readFrom(final JceInputStream input) {
            input.beginPrecision();
            this.eIpType = input.read(this.eIpType, 0, true);
            this.vIPList = input.read(cacheVIPList, 1, true);
            this.vServantList = input.read(IPListInfo.cacheVServantList, 2, false);
            // Records the precision the stream reports, so the next writeTo reuses it.
            this._jce_double_precision_ = input.endPrecision();

        }

        public IPListInfo() {
                eIpType = 0;
                vIPList = null;
                vServantList = null;
        }

        public IPListInfo(int eIpType, String[] vIPList, String[] vServantList) {
                this.eIpType = eIpType;
                this.vIPList = vIPList;
                this.vServantList = vServantList;
        }

        public int eIpType;
        public String[] vIPList;
        public String[] vServantList;

}
