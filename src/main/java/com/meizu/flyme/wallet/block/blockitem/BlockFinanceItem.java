/*
 * Data holder for one finance product row, reported as NEW_FINANCE: its title, rate texts, sale
 * progress, tags and buy action. Fields are only set and read back; no setter checks or converts
 * its value.
 */
package com.meizu.flyme.wallet.block.blockitem;

import android.content.Intent;

import com.meizu.flyme.wallet.model.block.ColorMark;

import java.util.List;

public class BlockFinanceItem extends AbsBlockItem {

    /**
     * Position flags for the row within its group; both are false until set.
     */
    private boolean isFirstOne;
    private boolean isLastOne;

    private boolean isHot;

    /**
     * The buy button starts disabled and stays so unless setButtonEnable(true) is called.
     */
    private boolean buttonEnable = false;
    private String title;
    private String adv;
    /**
     * No range is enforced here; any int is kept as given.
     */
    private int soldPercent;
    /**
     * The rate and its floating part are kept as text, the same form
     * BlockViewUtils.generateRateText takes as value and rateFloat.
     */
    private String rate;
    private String floatRate;
    private String rateDesc;
    private String estimatedEarnings;
    private String duringDesc;
    /**
     * Stored by reference, so later changes to the caller's list show through; null is allowed.
     */
    private List<ColorMark> tags;

    private String buyText;
    /**
     * Intent for the buy action; it is null until set.
     */
    private Intent buyIntent;


    public boolean isFirstOne() {
        return isFirstOne;
    }

    public void setFirstOne(boolean firstOne) {
        isFirstOne = firstOne;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public boolean isButtonEnable() {
        return buttonEnable;
    }

    public void setButtonEnable(boolean buttonEnable) {
        this.buttonEnable = buttonEnable;;
    }

    public int getSoldPercent() {
        return soldPercent;
    }

    public void setSoldPercent(int soldPercent) {
        this.soldPercent = soldPercent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdv() {
        return adv;
    }

    public void setAdv(String adv) {
        this.adv = adv;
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

    public String getRateDesc() {
        return rateDesc;
    }

    public void setRateDesc(String rateDesc) {
        this.rateDesc = rateDesc;
    }

    public String getEstimatedEarnings() {
        return estimatedEarnings;
    }

    public void setEstimatedEarnings(String estimatedEarnings) {
        this.estimatedEarnings = estimatedEarnings;
    }

    public String getDuringDesc() {
        return duringDesc;
    }

    public void setDuringDesc(String duringDesc) {
        this.duringDesc = duringDesc;
    }

    public String getBuyText() {
        return buyText;
    }

    public void setBuyText(String buyText) {
        this.buyText = buyText;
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
        // Value 11 in BlockItemType.
        return BlockItemType.NEW_FINANCE;
    }
}
