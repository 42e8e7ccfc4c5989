package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A game card: a title and the games it lists.
 */
public class CardGameListBean extends CardBaseListBean {
    private List<CardGameBean> beanList;

    @Override
    public int getCardType() {
        return CARD_TYPE_GAME;
    }

    public List<CardGameBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardGameBean> beanList) {
        this.beanList = beanList;
    }
}
