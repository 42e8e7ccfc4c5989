/*
 * A titled list of multi-status banners. The list reports the same type code as its items.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

public class CardMultiStatusBannerListBean extends CardBaseListBean {
    /**
     * Stays null until setBeanList is called.
     */
    private List<CardMultiStatusBannerBean> beanList;

    public List<CardMultiStatusBannerBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardMultiStatusBannerBean> beanList) {
        this.beanList = beanList;
    }

    @Override
    public int getCardType() {
        return CARD_TYPE_MULTI_STATUS_CARD;
    }
}
