/*
 * Holds the statistics event names for the upgrade prompt dialog and for the account card. A
 * single forwarder sends these names to StatsAssist.
 */
package com.meizu.flyme.wallet.ecash;

import com.meizu.flyme.wallet.assist.StatsAssist;

public class EcashUsageHelper {
    //plus升级提示
    public final static String EVENT_PUSH_SHOW = "event_ecash_push_dialog_show";
    public final static String EVENT_PUSH_CLICK_OK = "event_ecash_push_dialog_click_ok";
    public final static String EVENT_PUSH_CLICK_CANCEL = "event_ecash_push_dialog_click_cancel";
    //余额宝卡片
    public final static String EVENT_OPEN_NONE = "event_ecash_mine_status_open_none";
    public final static String EVENT_OPEN_BALANCE = "event_ecash_mine_status_open_balance";
    public final static String EVENT_OPEN_PLUG = "event_ecash_mine_status_open_plus";
    public final static String EVENT_CLICK_OPEN_NOW = "event_ecash_mine_click_open_now";
    public final static String EVENT_CLICK_BALANCE = "event_ecash_mine_click_balance";
    public final static String EVENT_CLICK_TRANS = "event_ecash_mine_click_trans";
    public final static String EVENT_CLICK_UPGRADE = "event_ecash_mine_click_upgrade";

    /**
     * Passes the event name to StatsAssist.onEvent without changing it.
     */
    public static void onEvent(String event) {
        StatsAssist.onEvent(event);
    }
}
