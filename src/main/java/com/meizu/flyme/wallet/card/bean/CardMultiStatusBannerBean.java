/*
 * A banner card holding an image, an int array of status values and a landing parameter. It always
 * reports the multi-status type.
 */
package com.meizu.flyme.wallet.card.bean;

public class CardMultiStatusBannerBean extends CardBaseBean {
    private CardImageBean image;
    /**
     * Null until set. The getter and setter hand over the same array reference, so changes to its
     * elements are shared.
     */
    private int[] cardStatus = null;
    private String landingParam;

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public int[] getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int[] cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getLandingParam() {
        return landingParam;
    }

    public void setLandingParam(String landingParam) {
        this.landingParam = landingParam;
    }

    @Override
    public int getCardType() {
        return CARD_TYPE_MULTI_STATUS_CARD;
    }
}
