/*
 * Holds Gson-filled data for one cell with text on the left and an icon on the right; its card
 * type is fixed for the adapter.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One cell with text on the left and an icon on the right (type 5).
 */
public class CardLeftTextRightIconBean extends CardWithTipsBean {
    private String title;
    /**
     * The JSON subtitle goes to text and image goes to icon, while title keeps its own name.
     */
    @SerializedName("subtitle")
    private String text;
    @SerializedName("image")
    private CardImageBean icon;

    @Override
    public int getCardType() {
        return CARD_TYPE_L_TEXT_R_ICON;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CardImageBean getIcon() {
        return icon;
    }

    public void setIcon(CardImageBean icon) {
        this.icon = icon;
    }
}
