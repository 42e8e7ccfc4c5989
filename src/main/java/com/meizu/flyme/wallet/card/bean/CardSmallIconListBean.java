package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A card of small icon entries, `column` per row.
 */
public class CardSmallIconListBean extends CardBaseListBean {
    private List<CardSmallIconBean> beanList;

    public List<CardSmallIconBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardSmallIconBean> beanList) {
        this.beanList = beanList;
    }
}
