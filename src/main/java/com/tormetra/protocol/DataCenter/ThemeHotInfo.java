/*
 * Moves a theme's id, name and heat value through a JCE stream under tags 0, 1 and 2.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A theme's heat value. */
public final class ThemeHotInfo extends JceStruct {

    public String sThemeId = "";
    public String sThemeName = "";
    public double dHot = 0.0;

    @Override
    public void writeTo(JceOutputStream os) {
        if (sThemeId != null) {
            os.write(sThemeId, 0);
        }
        if (sThemeName != null) {
            os.write(sThemeName, 1);
        }
        // The heat is a double and has no null case, so tag 2 is always written, unlike the two
        // strings above.
        os.write(dHot, 2);
    }

    @Override
    public void readFrom(JceInputStream is) {
        sThemeId = is.readString(0, false);
        sThemeName = is.readString(1, false);
        dHot = is.read(dHot, 2, false);
    }
}
