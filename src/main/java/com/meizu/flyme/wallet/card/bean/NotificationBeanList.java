/*
 * Wraps one notification configuration: its id, the list of NotificationBean entries, an interval
 * for stepping through notices, and an interval for checking whether an app is present. It holds
 * plain data with no logic and no @SerializedName keys.
 */
package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 包裹通知的bean
 */
public class NotificationBeanList implements Serializable {

    private int configId;

    /**
     * 遍历通知时间间隔
     */
    private int noticeTimeInterval;

    /**
     * Null until set. The list is stored and returned as the same reference, so it is not copied.
     */
    private List<NotificationBean> notices;

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public int getNoticeTimeInterval() {
        return noticeTimeInterval;
    }

    public void setNoticeTimeInterval(int noticeTimeInterval) {
        this.noticeTimeInterval = noticeTimeInterval;
    }

    public List<NotificationBean> getNotices() {
        return notices;
    }

    public void setNotices(List<NotificationBean> notices) {
        this.notices = notices;
    }

    /**
     * Reads a field that is declared at the end of the class; Java lets methods use fields
     * declared later in the class.
     */
    public int getPollingMonitorTime() {
        return pollingMonitorTime;
    }

    public void setPollingMonitorTime(int pollingMonitorTime) {
        this.pollingMonitorTime = pollingMonitorTime;
    }

    /**
     * 判断应用是否存在的间隔时间
     */
    private int pollingMonitorTime;
}
