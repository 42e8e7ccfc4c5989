/*
 * One row of the settings card: a row type, title, subtitle, an icon given either as a resource id
 * or as image data, an optional Intent and display flags. It always reports the setting card type.
 */
package com.meizu.flyme.wallet.card.bean;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;

public class CardSettingItemBean extends CardWithTipsBean {

    /**
     * Row type codes kept in the type field. A row that is never set stays at TYPE_DEFAULT (0).
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_LOAN = 1;
    public static final int TYPE_HELP = 2;
    public static final int TYPE_SETTINGS = 3;

    private int type;
    private String title;
    /**
     * The JSON key "subtitle" fills this field.
     */
    @SerializedName("subtitle")
    private String text;
    /**
     * A local resource id, kept apart from the image field. 0 means no resource has been set.
     */
    private int iconRes;
    /**
     * Not transient, unlike in CardRiskBean, so it is part of this bean's serialized state.
     */
    private Intent intent;
    private CardImageBean image;
    /**
     * By default the row hides its divider, shows its arrow and hides its red dot, until these are
     * set.
     */
    private boolean showLine = false;
    private boolean showArrow = true;
    private boolean showRedDot = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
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

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    /**
     * Fixed setting card type, no matter what cardType holds.
     */
    @Override
    public int getCardType() {
        return CARD_TYPE_SETTING_CARD;
    }
}
