/*
 * Serializable wrapper around a list of cards of one bound type. It is not a card itself.
 */
package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CardListBean<T extends CardBaseBean> implements Serializable {
    /**
     * Stays null until set. The getter returns this same list instance, so changes made by callers
     * show up here.
     */
    private ArrayList<T> cardList;

    public ArrayList<T> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<T> cardList) {
        this.cardList = cardList;
    }

}
