/*
 * Upload body for statistics. It holds a byte array, two strings and an optional uid at tags 0 to
 * 3, then a two-level map at tag 4 whose inner values are StatEvent records. Tags 0 to 2 are
 * required on read and written unconditionally; uid and the map are skipped when null.
 * ReportClient sends it under the packet key "data". Neither method uses begin/endPrecision.
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class StatEventList extends JceStruct {

        static byte[] cacheVGuid;
        static Map<String, Map<String, StatEvent>> cacheMapEvents;

        static {
                cacheVGuid = new byte[1];
                cacheVGuid[0] = 0;

                // The nested sample map gives input.read the key and value types at both levels of
                // tag 4: one outer entry holding one inner entry whose value is a default
                // StatEvent.
                cacheMapEvents = new HashMap<String, Map<String, StatEvent>>();
                Map<String, StatEvent> cc = new HashMap<String, StatEvent>();
                cc.put("", new StatEvent());
                cacheMapEvents.put("", cc);
        }

        @Override
        public void writeTo(final JceOutputStream output) {
                output.write(vGuid, 0);

                output.write(sXua, 1);
                output.write(sToken, 2);

                if (uid != null) {
                        output.write(uid, 3);
                }

                if (mapEvents != null) {
                        output.write(mapEvents, 4);
                }
        }

        @Override
        public void display(final StringBuilder builder, final int level) {
            // field vGuid type: byte[]
            // field sXua type: String
            // field sToken type: String
            // field uid type: String
            // field mapEvents type: Map<String, Map<String, StatEvent>>
        }

        @Override
        public void readFrom(final JceInputStream input) {
            this.vGuid = input.read(StatEventList.cacheVGuid, 0, true);
            this.sXua = input.readString(1, true);
            this.sToken = input.readString(2, true);
            this.uid = input.readString(3, false);
            // Casting to Object selects the generic read overload, and the result is then cast
            // back, unchecked, to the nested map type.
            this.mapEvents = (Map<String, Map<String, StatEvent>>) input.read((Object) StatEventList.cacheMapEvents, 4, false);

        }

        public StatEventList() {
                vGuid = null;
                sXua = "";
                sToken = "";
                // uid starts empty rather than null, so a default instance writes tag 3.
                uid = "";
                mapEvents = null;
        }

        public StatEventList(byte[] vGuid, String sXua, String sToken, String uid,
                Map<String, Map<String, StatEvent>> mapEvents) {
                this.vGuid = vGuid;
                this.sXua = sXua;
                this.sToken = sToken;
                this.uid = uid;
                this.mapEvents = mapEvents;
        }

        public byte[] vGuid;
        public String sXua;
        public String sToken;
        public String uid;
        public Map<String, Map<String, StatEvent>> mapEvents;

}
