/*
 * Event pairing a tab type with a status, where TAB_STATUS_TO_TOP is 1 and TAB_STATUS_NORMAL is 0;
 * toString prints both numbers, and TAG holds the class name as a string.
 */
package com.meizu.flyme.wallet.event;

public class TabChangeEvent{
    public int tabType;
    public int  tabStatus;
    public static final int TAB_STATUS_TO_TOP = 1;
    public static final int TAB_STATUS_NORMAL = 0;
    public static final String TAG = "TabChangeEvent";

    public TabChangeEvent(int tabType,int tabStatus) {
        this.tabType = tabType;
        this.tabStatus = tabStatus;
    }

    @Override
    public String toString() {
        return "TabChangeEvent{" +
                "tabType=" + tabType +
                ", tabStatus=" + tabStatus +
                '}';
    }
}
