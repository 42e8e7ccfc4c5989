/*
 * A titled group of text-and-icon rows.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

public class CardLeftIconRightTextListBean extends CardBaseListBean {
    /**
     * Stays null until setBeanList is called. The raw List setter does not check the element type.
     */
    protected List<CardLeftIconRightTextBean> beanList = null;

    public List<CardLeftIconRightTextBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List beanList) {
        this.beanList = beanList;
    }
}
