/*
 * Interface implemented by several event classes; it declares only two string constants.
 */
package com.meizu.flyme.wallet.event;

public interface BaseEvent {
    public static final String TAB_CHANGE = "tab_change";
    public static final String CLICK_TAB_TO_TOP = "click_tab_to_top";
}
