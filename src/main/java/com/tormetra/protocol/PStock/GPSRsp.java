/*
 * Holds a status, a version string and a MyStock array under JCE tags 0 to 2; PStockAgent's GPS
 * decode reads a reply into a fresh instance.
 */
package com.tormetra.protocol.PStock;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** The watch-list and its version (version "-1": none kept). */
public final class GPSRsp extends JceStruct {

    public int statusCode = 0;
    public String version = "";
    public MyStock[] items = null;

    static final MyStock[] cache_items = { new MyStock() };

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(statusCode, 0);
        if (version != null) {
            os.write(version, 1);
        }
        if (items != null) {
            os.write(items, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        statusCode = is.read(statusCode, 0, false);
        version = is.readString(1, false);
        // cache_items, holding one MyStock, is handed to read for tag 2, and the result is cast to
        // MyStock[].
        items = (MyStock[]) is.read((Object) cache_items, 2, false);
    }
}
