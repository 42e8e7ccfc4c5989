/*
 * Card model for a Baidu video item, card type 203: it stores the IBasicCPUData item with title,
 * subtitle text, image and display flags, and Gson maps the subtitle key to text. Unlike
 * CardBaiduAdBean it has no channel id and does not override onExposure, so exposure handling is
 * whatever CardBaseBean does.
 */
package com.meizu.flyme.wallet.card.bean;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.google.gson.annotations.SerializedName;

public class CardBaiduVideoBean extends CardBaseBean {
    private IBasicCPUData basicCPUData;
    @SerializedName("subtitle")
    private String text;
    private String title;
    private CardImageBean image;
    /**
     * showLine starts true and stays true unless the setter or a JSON false changes it; the other
     * two flags start false.
     */
    private boolean showLine = true;
    private boolean showHotTips;//是否显示热词
    private boolean isShowTop;//是否显示已置顶的tips

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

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

    @Override
    public int getCardType() {
        return 203;
    }

}
