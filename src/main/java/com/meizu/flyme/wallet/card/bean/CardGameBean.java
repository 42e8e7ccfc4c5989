package com.meizu.flyme.wallet.card.bean;

/**
 * One mini game: icon, name (text1) and a one-line description (text2); its click URL names the game.
 */
public class CardGameBean extends CardBaseBean {
    private CardImageBean icon;
    private String text1;
    private String text2;

    @Override
    public int getCardType() {
        return CARD_TYPE_GAME;
    }

    public CardImageBean getIcon() {
        return icon;
    }

    public void setIcon(CardImageBean icon) {
        this.icon = icon;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }
}
