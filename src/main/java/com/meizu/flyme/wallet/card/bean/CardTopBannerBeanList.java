/*
 * Groups top banner entries under the list-card base together with an interval time; the interval
 * defaults to 5 until a parsed value or the setter replaces it.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * 多栏广告
 */
public class CardTopBannerBeanList extends CardBaseListBean {

    //多栏广告 间隔时间
    private long intervalTime = 5;
    protected List<CardTopBannerBean> beanList = null;

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public List<CardTopBannerBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List beanList) {
        this.beanList = beanList;
    }
}
