package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;

/**
 * One tab's card template: its id, version and the card list as a JSON array string.
 */
public class TabInfoBean implements Serializable {
    private int templateId;
    private int version;
    private String cardList;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCardList() {
        return cardList;
    }

    public void setCardList(String cardList) {
        this.cardList = cardList;
    }
}
