/*
 * Data holder for a featured product on the home page, reported as WALLET_SPECIAL: title, rate
 * texts, price, tags and a buy intent. Every field is plain storage with no validation, and the
 * tag list is kept by reference.
 */
package com.meizu.flyme.wallet.block.blockitem;

import android.content.Intent;

import com.meizu.flyme.wallet.model.block.ColorMark;

import java.util.List;

public class BlockHomeHotItem extends AbsBlockItem {

    /**
     * Defaults to 0 when never set; no unit is applied here.
     */
    private int rateTextSize;
    private String title;
    /**
     * The rate is text here, unlike the float rate in BlockHomeMixItem. This matches the value and
     * rateFloat strings that BlockViewUtils.generateRateText takes.
     */
    private String rate;
    private String floatRate;
    /**
     * rateUnit and priceDesc are separate texts; nothing here joins them to the rate or the price.
     */
    private String rateUnit;
    private String buyText;
    private String price;
    private String priceDesc;
    /**
     * Null until set, so code reading it has to handle that case.
     */
    private Intent buyIntent;
    private List<ColorMark> tags;

    public int getRateTextSize() {
        return rateTextSize;
    }

    public void setRateTextSize(int rateTextSize) {
        this.rateTextSize = rateTextSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getFloatRate() {
        return floatRate;
    }

    public void setFloatRate(String floatRate) {
        this.floatRate = floatRate;
    }

    public String getRateUnit() {
        return rateUnit;
    }

    public void setRateUnit(String rateUnit) {
        this.rateUnit = rateUnit;
    }

    public String getBuyText() {
        return buyText;
    }

    public void setBuyText(String buyText) {
        this.buyText = buyText;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public List<ColorMark> getTags() {
        return tags;
    }

    public void setTags(List<ColorMark> tags) {
        this.tags = tags;
    }

    public Intent getBuyIntent() {
        return buyIntent;
    }

    public void setBuyIntent(Intent buyIntent) {
        this.buyIntent = buyIntent;
    }

    @Override
    public int getItemType() {
        return BlockItemType.WALLET_SPECIAL;
    }
}
