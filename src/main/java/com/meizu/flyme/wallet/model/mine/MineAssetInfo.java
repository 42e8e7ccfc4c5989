/*
 * Holds four monetary amounts as double and one boolean flag, each behind a plain getter and
 * setter that neither validates nor derives anything.
 */
package com.meizu.flyme.wallet.model.mine;

/**
 * Desc 我的页面个人资产对象
 */
public class MineAssetInfo {
    /** 记金额 */
    private double asset;
    /** 投资(元)*/
    private double invest;
    /** 一日收益(元)*/
    private double latestProfitAmount;
    /** 累计收益(元)*/
    private double profitAmount;
    /**
     * 上一日的收益 是否已经分配
     */
    private boolean profitComplete;

    /**
     * An unset amount reads back as 0.0, the double field default.
     */
    public double getAsset() {
        return asset;
    }

    public void setAsset(double asset) {
        this.asset = asset;
    }

    public double getInvest() {
        return invest;
    }

    public void setInvest(double invest) {
        this.invest = invest;
    }

    public double getLatestProfitAmount() {
        return latestProfitAmount;
    }

    public void setLatestProfitAmount(double latestProfitAmount) {
        this.latestProfitAmount = latestProfitAmount;
    }

    public double getProfitAmount() {
        return profitAmount;
    }

    public void setProfitAmount(double profitAmount) {
        this.profitAmount = profitAmount;
    }

    /**
     * Reads false until set, since boolean fields default to false, so an unset record looks the
     * same as an explicit false.
     */
    public boolean isProfitComplete() {
        return profitComplete;
    }

    public void setProfitComplete(boolean profitComplete) {
        this.profitComplete = profitComplete;
    }
}
