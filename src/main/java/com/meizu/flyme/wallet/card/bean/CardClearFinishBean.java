/*
 * Holds the data for the top card of the scan-finished page; getCardType always returns the
 * clear-finish type, so the adapter builds its matching view.
 */
package com.meizu.flyme.wallet.card.bean;

/**
 * Top of the scan-finished page: what was checked and the result line.
 */
public class CardClearFinishBean extends CardBaseBean {
    private String title;
    private String text;
    /**
     * A drawable resource id; it stays 0 when never set, as any unset int field does.
     */
    private int iconRes;

    @Override
    public int getCardType() {
        return CARD_TYPE_CLEAR_FINISH;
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

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
