/*
 * Carries a theme's id, name, description and level through a JCE stream; writeTo and readFrom use
 * tags 0 to 3 in the same order, and changing one side's tag without the other breaks decoding.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A theme and its description. */
public final class ThemeInfo extends JceStruct {

    public String sThemeId = "";
    public String sThemeName = "";
    public String sDesc = "";
    public int iLevel = 0;

    @Override
    public void writeTo(JceOutputStream os) {
        if (sThemeId != null) {
            os.write(sThemeId, 0);
        }
        if (sThemeName != null) {
            os.write(sThemeName, 1);
        }
        if (sDesc != null) {
            os.write(sDesc, 2);
        }
        // The level is written on every call because an int cannot be null.
        os.write(iLevel, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        sThemeId = is.readString(0, false);
        sThemeName = is.readString(1, false);
        sDesc = is.readString(2, false);
        iLevel = is.read(iLevel, 3, false);
    }
}
