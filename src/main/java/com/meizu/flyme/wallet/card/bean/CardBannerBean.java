/*
 * Banner card item that adds a single image to CardBaseBean's fields and keeps the inherited card
 * type.
 */
package com.meizu.flyme.wallet.card.bean;

public class CardBannerBean extends CardBaseBean {
    private CardImageBean image;

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }
}
