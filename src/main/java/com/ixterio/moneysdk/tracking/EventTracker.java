/*
 * Sends analytics events through AnalyticsAgent, but only once UserDataStore holds both an account
 * and a user number, which are pushed into the agent config before each event. trackClick and
 * trackView feed the two senders. track ends with send(). trackViewEvent, used for page views
 * while AppStateUtil reports the app as active, ends with post().
 */
package com.ixterio.moneysdk.tracking;

import android.text.TextUtils;

import com.ixterio.analytics.AnalyticsAgent;
import com.ixterio.base.app.util.AppStateUtil;
import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.data.UserDataStore;

/**
 * 事件跟踪
 */
public class EventTracker {

    /**
     * 跟踪点击事件
     *
     * @param event 事件标识
     */
    public static void trackClick(String event) {
        track(event, "click", "");
    }

    /**
     * 跟踪事件
     *
     * @param event 事件标识
     * @param comId 组件标识
     * @param memo 事件描述
     */
    public static void track(String event, String comId, String memo) {
        // An empty event, component id, account or user number drops the event silently; nothing
        // is queued for later.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(comId) || TextUtils.isEmpty(UserDataStore.INSTANCE.getAccount2()) || TextUtils.isEmpty(UserDataStore.INSTANCE.getUserNumber2())) {
            return;
        }
        // The config is set on every call, so each event uses whatever account and user number the
        // store holds at call time.
        AnalyticsAgent.config().setAccount(UserDataStore.INSTANCE.getAccount2())
                .setUserNumber(UserDataStore.INSTANCE.getUserNumber2());

        // A null memo becomes "" before it reaches setMemo.
        if (memo == null)
            memo = "";
        AnalyticsAgent.newEvent().setEvent(event).setComId(comId).setMemo(memo).send();
    }

    /**
     * 跟踪页面访问事件
     *
     * @param pageName 页面标识
     */
    public static void trackView(String pageName) {
        if (AppStateUtil.isActive(MoneySDK.sApplication)) {
            trackViewEvent(pageName, "view", null);
        } else {
            track(pageName, "view", null);
        }
    }

    /**
     * 跟踪页面访问事件
     *
     * @param event 事件标识
     * @param comId 组件标识
     * @param memo  事件描述
     * @see #track(String, String, String)
     */
    private static void trackViewEvent(String event, String comId, String memo) {
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(comId) || TextUtils.isEmpty(UserDataStore.INSTANCE.getAccount2()) || TextUtils.isEmpty(UserDataStore.INSTANCE.getUserNumber2())) {
            return;
        }
        AnalyticsAgent.config().setAccount(UserDataStore.INSTANCE.getAccount2())
                .setUserNumber(UserDataStore.INSTANCE.getUserNumber2());

        if (memo == null)
            memo = "";
        // Same checks and config as track; the only difference is ending with post() instead of
        // send().
        AnalyticsAgent.newEvent().setEvent(event).setComId(comId).setMemo(memo).post();
    }
}
