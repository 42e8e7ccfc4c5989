/*
 * Data of one row in the text-and-icon list card, with title, subtitle, icon, button text and a
 * last-row flag.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

public class CardLeftIconRightTextBean extends CardWithTipsBean {
    /**
     * The JSON key "subtitle" fills this field.
     */
    @SerializedName("subtitle")
    private String text;
    private String title;
    /**
     * The JSON key "image" fills this field.
     */
    @SerializedName("image")
    private CardImageBean icon;
    /**
     * The JSON key "buttonText" fills this field.
     */
    @SerializedName("buttonText")
    private String btnText;
    //标识是否是最后一个卡片
    private boolean isLastCard;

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

    public CardImageBean getIcon() {
        return icon;
    }

    public void setIcon(CardImageBean icon) {
        this.icon = icon;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public boolean isLastCard() {
        return isLastCard;
    }

    public void setLastCard(boolean lastCard) {
        isLastCard = lastCard;
    }

    /**
     * Every row reports the list card type (4), not a separate single-row code.
     */
    @Override
    public int getCardType() {
        return CARD_TYPE_TEXT_AND_ICON_LIST;
    }
}
