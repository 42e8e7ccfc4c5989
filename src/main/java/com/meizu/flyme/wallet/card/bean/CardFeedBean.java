/*
 * Data of one feed entry, with text, image and display flags, always reporting the feed card type.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

public class CardFeedBean extends CardBaseBean {
    /**
     * The JSON key "subtitle" fills this field.
     */
    @SerializedName("subtitle")
    private String text;
    private String title;
    private CardImageBean image;
    /**
     * A separator line shows by default, and the hot tips and top markers are off until set.
     */
    private boolean showLine = true;
    private boolean showHotTips = false;
    private boolean isShowTop = false;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isShowHotTips() {
        return showHotTips;
    }

    public void setShowHotTips(boolean showHotTips) {
        this.showHotTips = showHotTips;
    }

    public boolean isShowTop() {
        return isShowTop;
    }

    public void setShowTop(boolean showTop) {
        isShowTop = showTop;
    }

    /**
     * This fixed type ignores the inherited cardType field, so setCardType has no effect on the
     * value returned here.
     */
    @Override
    public int getCardType() {
        return CARD_TYPE_FEED_CARD;
    }
}
