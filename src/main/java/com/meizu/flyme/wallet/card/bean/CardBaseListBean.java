/*
 * Base type for cards that group several entries under one title. Its own list id is read
 * separately from the single-card creative id.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

public class CardBaseListBean<T extends CardBaseBean> extends CardBaseBean {
    /**
     * The JSON key "titleBean" fills this field.
     */
    @SerializedName("titleBean")
    private CardTitleBean cardTitleBean;
    /**
     * The JSON key "cardId" fills this field, while the inherited cardId is read from
     * "creativeId", so the two keys do not collide.
     */
    @SerializedName("cardId")
    private int cardListId;

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
    }

    public int getCardListId() {
        return cardListId;
    }

    public void setCardListId(int cardListId) {
        this.cardListId = cardListId;
    }
}
