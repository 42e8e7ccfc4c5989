/*
 * Card model that only overrides getCardType to return 101.
 */
package com.meizu.flyme.wallet.card.bean;

public class CardAccountBean extends CardBaseBean {
    @Override
    public int getCardType() {
        return 101;
    }

}
