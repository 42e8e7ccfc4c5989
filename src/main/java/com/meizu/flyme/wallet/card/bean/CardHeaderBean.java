/*
 * A header entry with an image and a flag marking which entry shows by default. Its tips flag is
 * always on, whatever the parent holds.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

public class CardHeaderBean extends CardWithTipsBean {
    private CardImageBean image;
    /**
     * 如果默认显示此条bean 设置true
     */
    @SerializedName("defaultDisplay")
    private boolean isDefaultDisplay;

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public boolean isDefaultDisplay() {
        return isDefaultDisplay;
    }

    public void setDefaultDisplay(boolean defaultDisplay) {
        isDefaultDisplay = defaultDisplay;
    }

    @Override
    public int getCardType() {
        return CARD_TYPE_HEADER_CARD;
    }

    /**
     * Forces tips on for every header, so whatever the inherited tips state is set to is ignored
     * here.
     */
    @Override
    public boolean isShowTips() {
        return true;
    }

}
