/*
 * Wraps one HSZFYItem array at tag 0, which is written only when non-null and read back through
 * the shared static cache_vMonit.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A level-2 monitor pool. */
public final class HSZFYComRsp extends JceStruct {

    public HSZFYItem[] vMonit = null;

    static final HSZFYItem[] cache_vMonit = { new HSZFYItem() };

    @Override
    public void writeTo(JceOutputStream os) {
        if (vMonit != null) {
            os.write(vMonit, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        vMonit = (HSZFYItem[]) is.read((Object) cache_vMonit, 0, false);
    }
}
