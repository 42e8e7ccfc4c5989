/*
 * Holds only plain fields with getters and setters, plus the constant item type NEW_INSURANCE.
 * Every field starts as null, zero or false until it is set, and no setter checks or converts its
 * value. The three place flags (first, last, under a title) are stored separately, and nothing
 * here keeps them consistent with each other or with the row's real position.
 */
package com.meizu.flyme.wallet.block.blockitem;

import android.content.Intent;

/**
 * One insurance (or loan) row of a new-style block: texts, picture, price with its size and unit,
 * the page it opens, and its place in the block (first, last, under a title).
 */
public class BlockInsuranceItem extends AbsBlockItem {

    private String name;
    private String desc;
    private String cpName;
    private String imgUrl;
    private String price;
    private String priceDesc;
    /**
     * Stays 0 until set; the value is stored and returned unchanged, with no unit conversion here.
     */
    private int priceTextSize;
    /**
     * Null until set; the item only carries the intent and never starts it.
     */
    private Intent buyIntent;
    /**
     * Set independently of lastOne, so a block with a single row can have both flags true.
     */
    private boolean firstOne;
    private boolean lastOne;
    /**
     * Set independently of the first and last flags; it only records whether a title sits above
     * the row.
     */
    private boolean hasTitle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public int getPriceTextSize() {
        return priceTextSize;
    }

    public void setPriceTextSize(int priceTextSize) {
        this.priceTextSize = priceTextSize;
    }

    public Intent getBuyIntent() {
        return buyIntent;
    }

    public void setBuyIntent(Intent buyIntent) {
        this.buyIntent = buyIntent;
    }

    public boolean isFirstOne() {
        return firstOne;
    }

    public void setFirstOne(boolean firstOne) {
        this.firstOne = firstOne;
    }

    public boolean isLastOne() {
        return lastOne;
    }

    public void setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
    }

    public boolean isHasTitle() {
        return hasTitle;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    @Override
    public int getItemType() {
        // Constant, so every instance reports the same item type whatever its fields hold.
        return BlockItemType.NEW_INSURANCE;
    }
}
