/*
 * Holds one cell of the icon-above-text card, filled by Gson from JSON. The field names differ
 * from the JSON keys: image fills icon and subtitle fills text. Renaming the Java fields is
 * therefore harmless, but changing the annotations changes which keys are parsed.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One cell of an icon-above-text card (type 6).
 */
public class CardCreditCardBean extends CardWithTipsBean {
    @SerializedName("image")
    private CardImageBean icon;
    private String title;
    @SerializedName("subtitle")
    private String text;

    @Override
    public int getCardType() {
        return CARD_TYPE_T_ICON_B_TEXT;
    }

    public CardImageBean getIcon() {
        return icon;
    }

    public void setIcon(CardImageBean icon) {
        this.icon = icon;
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
}
