package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * An icon-above-text card: a title and its cells, shown `column` per row.
 */
public class CardCreditCardListBean extends CardBaseListBean {
    private List<CardCreditCardBean> beanList;

    public List<CardCreditCardBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardCreditCardBean> beanList) {
        this.beanList = beanList;
    }
}
