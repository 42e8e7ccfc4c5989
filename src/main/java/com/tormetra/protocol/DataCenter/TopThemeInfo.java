/*
 * Carries one ranked theme, with its id, name, change ratio and heat, through a JCE stream under
 * tags 0 to 3.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A theme in a ranking. */
public final class TopThemeInfo extends JceStruct {

    public String sThemeId = "";
    public String sThemeName = "";
    public double dChgRatio = 0.0;
    public double dHot = 0.0;

    @Override
    public void writeTo(JceOutputStream os) {
        if (sThemeId != null) {
            os.write(sThemeId, 0);
        }
        if (sThemeName != null) {
            os.write(sThemeName, 1);
        }
        // Both doubles are always written, so a record with a null id and name still puts out tags
        // 2 and 3.
        os.write(dChgRatio, 2);
        os.write(dHot, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        sThemeId = is.readString(0, false);
        sThemeName = is.readString(1, false);
        dChgRatio = is.read(dChgRatio, 2, false);
        dHot = is.read(dHot, 3, false);
    }
}
