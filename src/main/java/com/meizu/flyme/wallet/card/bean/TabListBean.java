/*
 * Serializable tab list from the server, with refresh and report intervals and the server time.
 * refreshType has no accessor tie to the JSON fields and starts at 0.
 */
package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;
import java.util.List;

public class TabListBean implements Serializable {
    private int requestInterval;//：tab列表刷新间隔
    private List<TabBean> tabList;
    private int reportInterval;//：上报间隔
    private long systemTime;//：服务器当前时间戳
    /**
     * Public static but not final, so any code can change these values.
     */
    public static int REFRESH_TYPE_NOW = 1;
    public static int REFRESH_TYPE_BACKGROUND = 2;
    /**
     * The default of 0 matches neither REFRESH_TYPE_NOW nor REFRESH_TYPE_BACKGROUND.
     */
    private int refreshType=0;
    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public List<TabBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabBean> tabList) {
        this.tabList = tabList;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public int getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
