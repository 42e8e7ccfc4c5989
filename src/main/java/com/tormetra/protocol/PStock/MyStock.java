/*
 * Serializes one watch-list entry of nine fields under JCE tags 0 to 8, using the same tag for
 * each field in writeTo and readFrom; GPSRsp reads arrays of it.
 */
package com.tormetra.protocol.PStock;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A stock of a user's watch-list as the watch-list servant keeps it. */
public final class MyStock extends JceStruct {

    public String scode = "";
    public String platform = "";
    public int groupid = 0;
    public int marketid = 0;
    public String position = "";
    public short status = (short) 0;
    public long deletetime = 0L;
    public long updatetime = 0L;
    public long createtime = 0L;

    @Override
    public void writeTo(JceOutputStream os) {
        // Only the three strings, scode, platform and position, can be left out, and only when
        // null, since each starts as "".
        if (scode != null) {
            os.write(scode, 0);
        }
        if (platform != null) {
            os.write(platform, 1);
        }
        os.write(groupid, 2);
        os.write(marketid, 3);
        if (position != null) {
            os.write(position, 4);
        }
        os.write(status, 5);
        // The three times are longs, written and read at that width; nothing here sets or checks
        // them.
        os.write(deletetime, 6);
        os.write(updatetime, 7);
        os.write(createtime, 8);
    }

    @Override
    public void readFrom(JceInputStream is) {
        scode = is.readString(0, false);
        platform = is.readString(1, false);
        groupid = is.read(groupid, 2, false);
        marketid = is.read(marketid, 3, false);
        position = is.readString(4, false);
        status = is.read(status, 5, false);
        deletetime = is.read(deletetime, 6, false);
        updatetime = is.read(updatetime, 7, false);
        createtime = is.read(createtime, 8, false);
    }
}
