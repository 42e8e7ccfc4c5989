/*
 * Describes one crash as nine tagged JCE fields: thread id and name, total and available memory,
 * type, stack, message, a raw dump and a count. Every field is optional on read. writeTo drops the
 * String and byte[] fields at tags 1, 4, 5, 6 and 7 when they are null, but always writes the
 * numeric ones. Neither method uses begin/endPrecision, unlike BaseInfo. CrashList carries these
 * records as an array at its tag 3.
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class Crash
            extends JceStruct {

        /**
         * Shared byte-array sample that tells input.read the type expected at tag 7.
         */
        static byte[] cacheVtDump;

        static {
                cacheVtDump = new byte[1];
                cacheVtDump[0] = 0;
        }

        @Override
        public void writeTo(final JceOutputStream output) {
                output.write(iTid, 0);

                if (sTname != null) {
                        output.write(sTname, 1);
                }

                output.write(lTotalMemory, 2);
                output.write(lAvailableMemory, 3);

                if (sType != null) {
                        output.write(sType, 4);
                }
                if (stack != null) {
                        output.write(stack, 5);
                }
                if (sMessage != null) {
                        output.write(sMessage, 6);
                }
                
                if (vtDump != null) {
                        output.write(vtDump, 7);
                }

                // readFrom expects the same tag numbers and types, so any change to a tag here
                // must be made there too.
                output.write(iCount, 8);
        }

        @Override
        public void display(final StringBuilder builder, final int level) {
            // field iTid type: int
            // field sTname type: String
            // field lTotalMemory type: long
            // field lAvailableMemory type: long
            // field sType type: String
            // field stack type: String
            // field sMessage type: String
            // field vtDump type: byte[]
            // field iCount type: int
        }

        @Override
        public void readFrom(final JceInputStream input) {
            // Every read passes required=false, so a stream missing any tag is still accepted. The
            // numeric fields pass their current value as the starting value.
            this.iTid = input.read(this.iTid, 0, false);
            this.sTname = input.readString(1, false);
            this.lTotalMemory = input.read(this.lTotalMemory, 2, false);
            this.lAvailableMemory = input.read(this.lAvailableMemory, 3, false);
            this.sType = input.readString(4, false);
            this.stack = input.readString(5, false);
            this.sMessage = input.readString(6, false);
            this.vtDump = input.read(Crash.cacheVtDump, 7, false);
            this.iCount = input.read(this.iCount, 8, false);

        }

        /**
         * The string fields start empty rather than null, so a default Crash writes them. vtDump
         * starts null, so it is omitted.
         */
        public Crash() {
                iTid = 0;
                sTname = "";
                lTotalMemory = 0L;
                lAvailableMemory = 0L;
                sType = "";
                stack = "";
                sMessage = "";
                vtDump = null;
                iCount = 0;
        }

        public Crash(int iTid, String sTname, long lTotalMemory, long lAvailableMemory, String sType, String stack,
                String sMessage, byte[] vtDump, int iCount) {
                this.iTid = iTid;
                this.sTname = sTname;
                this.lTotalMemory = lTotalMemory;
                this.lAvailableMemory = lAvailableMemory;
                this.sType = sType;
                this.stack = stack;
                this.sMessage = sMessage;
                this.vtDump = vtDump;
                this.iCount = iCount;
        }

        public int iTid;
        public String sTname;
        public long lTotalMemory;
        public long lAvailableMemory;
        public String sType;
        public String stack;
        public String sMessage;
        public byte[] vtDump;
        public int iCount;

}
