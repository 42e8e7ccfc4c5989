/*
 * Card model that holds a YoYoAd instance with two layout flags, for a divider line and a
 * left-side image, and reports card type 106. It keeps its own adId field and overrides the base
 * getAdId and setAdId to read and write it.
 */
package com.meizu.flyme.wallet.card.bean;

import com.vallaria.ad.main.YoYoAd;

public class CardAdBean extends CardBaseBean {
    private YoYoAd yoYoAd;
    private boolean showLine;
    private boolean isLeftImage;
    private int adId;

    public YoYoAd getYoYoAd() {
        return yoYoAd;
    }

    public void setYoYoAd(YoYoAd yoYoAd) {
        this.yoYoAd = yoYoAd;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isLeftImage() {
        return isLeftImage;
    }

    public void setLeftImage(boolean leftImage) {
        isLeftImage = leftImage;
    }

    @Override
    public int getAdId() {
        return adId;
    }

    @Override
    public void setAdId(int adId) {
        this.adId = adId;
    }

    @Override
    public int getCardType() {
        return 106;
    }

}
