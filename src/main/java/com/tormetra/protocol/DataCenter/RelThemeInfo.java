/*
 * Carries one theme tied to a stock through a JCE stream, writing the id, name and reason under
 * tags 0 to 2 and reading the same tags back.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A theme a stock belongs to. */
public final class RelThemeInfo extends JceStruct {

    public String sThemeId = "";
    public String sThemeName = "";
    public String sReason = "";

    @Override
    public void writeTo(JceOutputStream os) {
        // Null strings are skipped, so a reader sees that tag as absent.
        if (sThemeId != null) {
            os.write(sThemeId, 0);
        }
        if (sThemeName != null) {
            os.write(sThemeName, 1);
        }
        if (sReason != null) {
            os.write(sReason, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        sThemeId = is.readString(0, false);
        sThemeName = is.readString(1, false);
        sReason = is.readString(2, false);
    }
}
