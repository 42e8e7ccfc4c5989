/*
 * Orders StrategyStock rows for the strategy list by change rate, time or strategy flag, with
 * column and order fixed at construction. compare casts both arguments to StrategyStock.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.market.l2.model.StrategyStock;
import com.velrodor.market.util.MarketUtils;

import java.util.Comparator;

class StrategySortComparator implements Comparator {

    final MarketL2StrategyFragment fragment;
    final int sortColumn;
    final int sortOrder;

    StrategySortComparator(MarketL2StrategyFragment fragment, int xColumn, int xOrder) {
        this.fragment = fragment;
        sortColumn = xColumn;
        sortOrder = xOrder;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByColumn((StrategyStock) lhs, (StrategyStock) rhs);
    }

    /**
     * 比较方法
     * @param stock0 股票0
     * @param stock1 股票1
     */
    public int compareByColumn(StrategyStock stock0, StrategyStock stock1) {
        int compare = 0;
        if (sortColumn == 1) {
            compare = MarketUtils.compareDouble(stock0.changeRate, stock1.changeRate);
        } else if (sortColumn == 2) {
            compare = stock0.time.compareTo(stock1.time);
        } else if (sortColumn == 3) {
            // The flag is read for the fragment's mType at each comparison, so both stocks use the
            // same strategy type.
            compare = MarketUtils.compareLong(stock0.getFlag(fragment.mType), stock1.getFlag(fragment.mType));
        }
        // Order 1 keeps the result, any other value reverses it. Columns outside 1 to 3 tie every
        // pair.
        return sortOrder == 1 ? compare : -compare;
    }
}
