/*
 * Event object carrying one tab type value, set once in the constructor.
 */
package com.meizu.flyme.wallet.event;

public class ClickTabToTopEvent {
    public int tabType;

    public ClickTabToTopEvent(int tabType) {
        this.tabType = tabType;
    }
}
