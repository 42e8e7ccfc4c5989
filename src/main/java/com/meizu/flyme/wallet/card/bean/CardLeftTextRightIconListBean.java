/*
 * Groups the text-left, icon-right cells of one card in beanList. This class does not override its
 * card type or other list settings, so those come from CardBaseListBean.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A card of text-and-icon cells, `column` per row.
 */
public class CardLeftTextRightIconListBean extends CardBaseListBean {
    private List<CardLeftTextRightIconBean> beanList;

    public List<CardLeftTextRightIconBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardLeftTextRightIconBean> beanList) {
        this.beanList = beanList;
    }
}
