/*
 * Records usage events, with an optional label and a string map, offers a real-time variant, and
 * marks page start and stop by page name.
 */
package com.meizu.flyme.wallet.plugin.wrapper;

import java.util.Map;

public interface IUsageStatsWrapper {
    void onEvent(String event);

    void onEvent(String event, String label);

    void onEvent(String event, Map<String, String> map);

    void onEventRealTime(String event, Map<String, String> map);

    void onEvent(String event, String label, Map<String, String> map);

    void onPageStart(String pageName);

    void onPageStop(String pageName);
}
