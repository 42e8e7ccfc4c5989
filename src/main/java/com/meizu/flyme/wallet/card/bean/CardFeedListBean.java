/*
 * A titled group of feed entries, with a flag marking when the group should be refreshed.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

public class CardFeedListBean extends CardBaseListBean {
    /**
     * Stays null until setBeanList is called. The setter takes a raw List, so its elements are not
     * checked as CardFeedBean when they are stored.
     */
    protected List<CardFeedBean> beanList = null;
    /**
     * Off by default.
     */
    private boolean needRefresh = false;

    public List<CardFeedBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List beanList) {
        this.beanList = beanList;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
