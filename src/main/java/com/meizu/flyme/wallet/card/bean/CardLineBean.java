/*
 * A divider card carrying a horizontal offset. Its type is always the line card code.
 */
package com.meizu.flyme.wallet.card.bean;

public class CardLineBean extends CardBaseBean {
    /**
     * Package-private, so other classes in this package can change it without the setter.
     */
    int translationX;

    public int getTranslationX() {
        return translationX;
    }

    public void setTranslationX(int translationX) {
        this.translationX = translationX;
    }

    @Override
    public int getCardType() {
        return CARD_TYPE_LINE_CARD;
    }
}
