/*
 * Holds one image and title of a top banner. Unlike its sibling beans, it neither overrides
 * getCardType nor renames any field, so Gson reads the keys image and title as they are.
 */
package com.meizu.flyme.wallet.card.bean;

/**
 * One picture of a top banner.
 */
public class CardMultiBannerBean extends CardBaseBean {
    private CardImageBean image;
    private String title;

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
