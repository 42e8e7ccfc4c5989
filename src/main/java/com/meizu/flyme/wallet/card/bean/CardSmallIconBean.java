package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One small icon entry with its name (inside a small icon card, or alone on the mine tab).
 */
public class CardSmallIconBean extends CardWithTipsBean {
    @SerializedName("image")
    private CardImageBean icon;
    @SerializedName("title")
    private String text;

    public CardImageBean getIcon() {
        return icon;
    }

    public void setIcon(CardImageBean icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
