/*
 * Holds Gson-filled data for one phone-service offer; getCardType returns a fixed type, so the
 * adapter always draws it with the phone card view.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One phone-service offer (type 11): name, description, price text and button text.
 */
public class CardPhoneCardBean extends CardWithTipsBean {
    /**
     * The JSON keys image, subtitle and buttonText fill icon, text and btnText; title keeps its
     * own name.
     */
    @SerializedName("image")
    private CardImageBean icon;
    private String title;
    @SerializedName("subtitle")
    private String text;
    @SerializedName("buttonText")
    private String btnText;

    @Override
    public int getCardType() {
        return CARD_TYPE_PHONE_CARD;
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

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
