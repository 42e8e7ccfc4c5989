/*
 * Orders TradeTime rows for the light Level2 list by one column fixed at construction. compare
 * casts both arguments to TradeTime, so the list must hold only that type. compareByColumn picks
 * the field by column number, then applies the order.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.market.l2.model.TradeTime;
import com.velrodor.market.util.MarketUtils;

import java.util.Comparator;

/**
 * 轻量版Level2排序器
 *
 */
class LightSortComparator implements Comparator {

    final MarketL2LightFragment fragment;
    final int sortColumn;
    final int sortOrder;
    LightSortComparator(MarketL2LightFragment fragment, int xColumn, int xOrder) {
        this.fragment = fragment;
        sortColumn = xColumn;
        sortOrder = xOrder;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByColumn((TradeTime) lhs, (TradeTime) rhs);
    }

    /**
     * 比较方法
     *
     * @param stock0 股票0
     * @param stock1 股票1
     */
    public int compareByColumn(TradeTime stock0, TradeTime stock1){
        // A column outside 1 to 9 leaves 0, so every pair ties and a stable sort keeps the input
        // order.
        int compare = 0;
        if (sortColumn == 1) {
            compare = MarketUtils.compareDouble(stock0.price, stock1.price);
        } else if (sortColumn == 2) {
            compare = MarketUtils.compareDouble(stock0.changeRate, stock1.changeRate);
        } else if (sortColumn == 3) {
            // Time strings are compared with compareTo, so a null time on stock0 throws.
            compare = stock0.time.compareTo(stock1.time);
        } else if (sortColumn == 4) {
            compare = MarketUtils.compareLong(stock0.sequence, stock1.sequence);
        } else if (sortColumn == 5) {
            compare = MarketUtils.compareLong(stock0.buyCount, stock1.buyCount);
        } else if (sortColumn == 6) {
            compare = MarketUtils.compareLong(stock0.sellCount, stock1.sellCount);
        } else if (sortColumn == 7) {
            compare = MarketUtils.compareLong(stock0.buyVolume, stock1.buyVolume);
        } else if (sortColumn == 8) {
            compare = MarketUtils.compareLong(stock0.sellVolume, stock1.sellVolume);
        } else if (sortColumn == 9) {
            compare = MarketUtils.compareLong(stock0.netVolume, stock1.netVolume);
        }
        // Order 1 keeps the result; any other value negates it, e.g. a raw -1 (stock0 cheaper)
        // becomes 1, putting higher values first.
        return sortOrder == 1 ? compare : -compare;
    }
}
