/*
 * Holds the offers of one phone-service card in beanList; the card type and other list settings
 * come from CardBaseListBean.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A card of phone-service offers.
 */
public class CardPhoneCardListBean extends CardBaseListBean {
    private List<CardPhoneCardBean> beanList;

    public List<CardPhoneCardBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardPhoneCardBean> beanList) {
        this.beanList = beanList;
    }
}
