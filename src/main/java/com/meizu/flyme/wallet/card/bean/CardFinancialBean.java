/*
 * Holds Gson-filled data for one financial product. getCardType returns a fixed type, so the
 * adapter always draws it with the financial card view.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One financial product (type 9): rate text, its label, name and description.
 */
public class CardFinancialBean extends CardWithTipsBean {
    /**
     * rate and rateText are both kept as plain strings; nothing here parses rate as a number.
     */
    private String rate;
    private String rateText;
    private String title;
    /**
     * The JSON key subtitle fills text.
     */
    @SerializedName("subtitle")
    private String text;
    /**
     * The JSON key buttonText fills btnText; the other fields use their own names as keys.
     */
    @SerializedName("buttonText")
    private String btnText;

    @Override
    public int getCardType() {
        return CARD_TYPE_FINANCIAL_CARD;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRateText() {
        return rateText;
    }

    public void setRateText(String rateText) {
        this.rateText = rateText;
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
