/*
 * Reports news usage statistics to the plugin usage-stats wrapper. Each public on... method picks
 * one event or page name and hands it, with the caller's source, to onUsageEvent. That method
 * sends both through a single onEvent path, so page visits and clicks differ only by name.
 */
package com.meizu.flyme.wallet.assist.news;

import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 1.资讯列表item点击统计;
 * 2.分享点击统计;
 * 3.访问list页统计(点击“更多");
 * 4.访问详情页统计.
 *
 */
public class WalletNewsUsageHelper {

    public static final String PARAM_SOURCE = "source";

    static final String EVENT_INFORMATION_LIST = "event_information_list";
    public static final String EVENT_INFORMATION_LIST_MORE = "event_information_list_more";
    static final String EVENT_INFORMATION_DETAILS_SHARE = "event_information_details_share";

    static final String PAGE_INFORMATION_LIST_MORE = "page_information_list_more";
    static final String PAGE_INFORMATION_DETAILS = "page_information_details";

    public static void onItemClick(String source) {
        onUsageEvent(EVENT_INFORMATION_LIST, source);
    }

    public static void onShareClick(String source) {
        onUsageEvent(EVENT_INFORMATION_DETAILS_SHARE, source);
    }

    public static void onListPageVisit(String source) {
        onUsageEvent(PAGE_INFORMATION_LIST_MORE, source);
    }

    public static void onDetailPageVisit(String source) {
        onUsageEvent(PAGE_INFORMATION_DETAILS, source);
    }

    private static void onUsageEvent(String event, String source) {
        // A fresh map per call keeps events from sharing state; a null source is stored as-is,
        // since HashMap accepts null values.
        Map<String, String> extra = new HashMap<>();
        extra.put(PARAM_SOURCE, source);
        WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent(event, extra);
    }

}
