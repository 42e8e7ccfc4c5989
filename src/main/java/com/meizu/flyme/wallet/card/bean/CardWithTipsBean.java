/*
 * Base data for cards that may show a corner badge. The badge image comes from the JSON key icon,
 * and its time window and count come from startTime, endTime and displayTimes.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 带描述的卡片基类
 */
public class CardWithTipsBean extends CardBaseBean {

    @SerializedName("icon")
    private CardImageBean flagBg;   //角标

    /**
     * Has no SerializedName, so Gson reads it from a key named showTips, and it stays false when
     * that key is absent.
     */
    private boolean showTips; //是否显示角标
    @SerializedName("startTime")
    private long tipsStartTime;
    @SerializedName("endTime")
    private long tipsEndTime;
    /**
     * The field name speaks of clicks, but the value is read from displayTimes; it stays 0 when
     * that key is missing.
     */
    @SerializedName("displayTimes")
    private int tipsClickTimes;


    public CardImageBean getFlagBg() {
        return flagBg;
    }

    public void setFlagBg(CardImageBean flagBg) {
        this.flagBg = flagBg;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public long getTipsStartTime() {
        return tipsStartTime;
    }

    public void setTipsStartTime(long tipsStartTime) {
        this.tipsStartTime = tipsStartTime;
    }

    public long getTipsEndTime() {
        return tipsEndTime;
    }

    public void setTipsEndTime(long tipsEndTime) {
        this.tipsEndTime = tipsEndTime;
    }

    public int getTipsClickTimes() {
        return tipsClickTimes;
    }

    public void setTipsClickTimes(int tipsClickTimes) {
        this.tipsClickTimes = tipsClickTimes;
    }
}
