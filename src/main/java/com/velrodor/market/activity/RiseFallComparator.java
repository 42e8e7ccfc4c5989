/*
 * Orders rise/fall list rows by one numeric column chosen by sortField 1 to 10 (price, change
 * ratio, change value, turnover rate, volume, amount, previous close, open, high, low); any other
 * value compares every pair as equal.
 */
package com.velrodor.market.activity;

import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.market.UPMarketData;

import java.util.Comparator;

/**
 * 涨跌幅榜界面的排序比较方法
 *
 */
class RiseFallComparator implements Comparator<UPMarketData> {
    final MarketRiseFallActivity riseFallActivity;
    final int sortField;
    final int sortOrder;

    RiseFallComparator(MarketRiseFallActivity activity, int sortField, int sortOrder) {
        riseFallActivity = activity;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(UPMarketData a, UPMarketData b) {
        int delta = 0;
        if (this.sortField == 1) {
            delta = MarketUtils.compareDouble(a.nowPrice, b.nowPrice);
        } else if (this.sortField == 2) {
            delta = MarketUtils.compareDouble(a.changeRatio, b.changeRatio);
        } else if (this.sortField == 3) {
            delta = MarketUtils.compareDouble(a.changeValue, b.changeValue);
        } else if (this.sortField == 4) {
            delta = MarketUtils.compareDouble(a.turnoverRate, b.turnoverRate);
        } else if (this.sortField == 5) {
            // Deal volume uses the long comparison, while every other column uses the double one.
            delta = MarketUtils.compareLong(a.dealVol, b.dealVol);
        } else if (this.sortField == 6) {
            delta = MarketUtils.compareDouble(a.dealAmount, b.dealAmount);
        } else if (this.sortField == 7) {
            delta = MarketUtils.compareDouble(a.yClosePrice, b.yClosePrice);
        } else if (this.sortField == 8) {
            delta = MarketUtils.compareDouble(a.openPrice, b.openPrice);
        } else if (this.sortField == 9) {
            delta = MarketUtils.compareDouble(a.highPrice, b.highPrice);
        } else if (this.sortField == 10) {
            delta = MarketUtils.compareDouble(a.lowPrice, b.lowPrice);
        }
        // Order 1 keeps the ascending result and any other value reverses it: with order 2, change
        // ratios 1.5 and 3.0 put 3.0 first.
        return sortOrder == 1 ? delta : -delta;
    }
}
