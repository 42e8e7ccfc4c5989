/*
 * A titled list of header entries. The list reports the same type code as its items.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

public class CardHeaderListBean extends CardBaseListBean {
    protected List<CardHeaderBean> beanList = null;

    public List<CardHeaderBean> getBeanList() {
        return beanList;
    }
    public void setBeanList(List<CardHeaderBean> beanList) {
        this.beanList = beanList;
    }
    /**
     * Both the list and each CardHeaderBean return the header type, so the type code alone does
     * not tell a list from a single entry.
     */
    @Override
    public int getCardType() {
        return CARD_TYPE_HEADER_CARD;
    }

}
