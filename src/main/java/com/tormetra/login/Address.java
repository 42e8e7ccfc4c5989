/*
 * Holds one server address entry (a type, an address string, optional servant names and a failure
 * count), serializes it with JCE tags 0 to 3, and scores how well it fits a requested type and
 * servant.
 */
package com.tormetra.login;

import android.text.TextUtils;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class Address extends JceStruct {
    public int type;
    public String address;
    public String[] servants;
    public int failed;

    /**
     * Match the address with the type and servant name.
     *
     * @param type    target address type
     * @param servant target servant name
     * @return 0 - match fail; 1 - match type; 2 - match type and servant
     */
    public int match(int type, String servant) {
        // A type mismatch always scores 0. With no servant list, the entry fits any servant of its
        // type, so type 3 with null servants asked for (3, "x") scores 1.
        if (this.type == type) {
            if (this.servants == null || this.servants.length == 0) {
                return 1;
            }

            // With a servant list, an empty or null servant scores 0. Names compare
            // case-insensitively, so "Auth" matches "auth" and scores 2; null list items are
            // skipped.
            if (!TextUtils.isEmpty(servant)) {
                for (int i = 0; i < this.servants.length; i++) {
                    if (this.servants[i] != null && this.servants[i].compareToIgnoreCase(servant) == 0) {
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        if (this.address != null) {
            _os.write(this.address, 1);
        }
        if (this.servants != null && this.servants.length > 0) {
            _os.write(this.servants, 2);
        }
        _os.write(this.failed, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, false);
        this.address = _is.read(this.address, 1, false);
        // The one-item array is passed as the element template for the string array read at tag 2.
        this.servants = _is.read(new String[]{""}, 2, false);
        this.failed = _is.read(this.failed, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // do nothing
    }
}
