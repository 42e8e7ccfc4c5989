/*
 * Request struct holding a credential, a test flag, a version, a group and an array of MyStock
 * entries at tags 0 to 4. writeTo writes the tags in order and leaves out any null string or a
 * null array, while bTest is always written. readFrom reads every tag as optional.
 */
package com.tormetra.protocol.PStock;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** Replaces the user's watch-list, based on the version the client has. */
public final class UPSReq extends JceStruct {

    public String sCredential = "";
    public boolean bTest = false;
    public String sVersion = "";
    public String sGroup = "";
    public MyStock[] items = null;

    /**
     * Element template passed to the reader for the tag-4 array. It is static, so all instances
     * share one.
     */
    static final MyStock[] cache_items = { new MyStock() };

    public UPSReq() {
    }

    public UPSReq(String sCredential, boolean bTest, String sVersion, String sGroup, MyStock[] items) {
        this.sCredential = sCredential;
        this.bTest = bTest;
        this.sVersion = sVersion;
        this.sGroup = sGroup;
        this.items = items;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (sCredential != null) {
            os.write(sCredential, 0);
        }
        os.write(bTest, 1);
        if (sVersion != null) {
            os.write(sVersion, 2);
        }
        if (sGroup != null) {
            os.write(sGroup, 3);
        }
        if (items != null) {
            os.write(items, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        sCredential = is.readString(0, false);
        bTest = is.read(bTest, 1, false);
        sVersion = is.readString(2, false);
        sGroup = is.readString(3, false);
        // The reader builds the array from the cache_items template, and the cast gives it back as
        // MyStock[].
        items = (MyStock[]) is.read((Object) cache_items, 4, false);
    }
}
