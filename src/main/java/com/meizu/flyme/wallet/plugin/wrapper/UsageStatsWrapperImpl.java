/*
 * Forwards each statistics call straight to a static StatsAssist method and holds no state, so any
 * rules on call order or threading belong to StatsAssist.
 */
package com.meizu.flyme.wallet.plugin.wrapper;

import com.meizu.flyme.wallet.assist.StatsAssist;

import java.util.Map;

/**
 * Pass-through from the plugin's statistics interface to StatsAssist; each call goes to the
 * StatsAssist method of the same name.
 */
public class UsageStatsWrapperImpl implements IUsageStatsWrapper {
    /**
     * Name-only event; the overloads below add a label, an attribute map, or both, and pass them
     * unchanged.
     */
    @Override
    public void onEvent(String event) {
        StatsAssist.onEvent(event);
    }

    @Override
    public void onEvent(String event, String label) {
        StatsAssist.onEvent(event,label);
    }

    @Override
    public void onEvent(String event, Map<String, String> map) {
        StatsAssist.onEvent(event,map);
    }

    @Override
    public void onEvent(String event, String label, Map<String, String> map) {
        StatsAssist.onEvent(event,label,map);
    }

    /**
     * Goes to the real-time variant in StatsAssist rather than to onEvent.
     */
    @Override
    public void onEventRealTime(String event, Map<String, String> map) {
        StatsAssist.onEventRealTime(event,map);
    }

    /**
     * Nothing here checks that a page start is matched by a stop.
     */
    @Override
    public void onPageStart(String pageName) {
        StatsAssist.onPageStart(pageName);
    }

    @Override
    public void onPageStop(String pageName) {
        StatsAssist.onPageStop(pageName);
    }
}
