/*
 * Holds the list of setting-item cards on top of the shared list-card base; beanList stays null
 * until a list is set.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * 设置项卡片列表
 */
public class CardSettingItemListBean extends CardBaseListBean {
    protected List<CardSettingItemBean> beanList = null;

    public List<CardSettingItemBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List beanList) {
        this.beanList = beanList;
    }
}
