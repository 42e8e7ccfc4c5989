/*
 * Holds an icon name and a selected flag, both set and read through plain accessors with no
 * validation.
 */
package com.ixterio.moneysdk.ui.common.icon;

public class IconInfo {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
