/*
 * Groups CardBannerBean items into one list card with an interval value that defaults to 3 and a
 * title flag.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

public class CardBannerListBean extends CardBaseListBean {
    private long intervalTime = 3;
    protected List<CardBannerBean> beanList = null;
    private boolean hasTitle;

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public List<CardBannerBean> getBeanList() {
        return beanList;
    }

    /**
     * Takes a raw List, so the compiler does not check element types here; getBeanList hands the
     * same list back typed as CardBannerBean.
     */
    public void setBeanList(List beanList) {
        this.beanList = beanList;
    }

    public boolean isHasTitle() {
        return hasTitle;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }
}
