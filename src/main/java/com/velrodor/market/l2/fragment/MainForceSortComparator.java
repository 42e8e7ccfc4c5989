/*
 * Orders UPMarketL2PoolData rows for the main-force list by one column fixed at construction.
 * Columns 1 and 2 use price and change ratio, 3 to 6 the deal counts and volumes of the buy and
 * sell items. compare casts both arguments, so the list must hold only that type.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.sdk.market.data.UPMarketL2PoolData;
import com.velrodor.market.util.MarketUtils;

import java.util.Comparator;

/**
 * 主力动向页面的排序比较器
 */
class MainForceSortComparator implements Comparator {
    final MarketL2MainForceFragment fragment;
    final int sortColumn;
    final int sortOrder;
    MainForceSortComparator(MarketL2MainForceFragment fragment, int xColumn, int xOrder) {
        this.fragment = fragment;
        sortColumn = xColumn;
        sortOrder = xOrder;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByColumn((UPMarketL2PoolData) lhs, (UPMarketL2PoolData) rhs);
    }

    /**
     * 按排序列比较两条主力数据
     *
     * @param left  主力对象1
     * @param right 主力对象2
     */
    public int compareByColumn(UPMarketL2PoolData left, UPMarketL2PoolData right) {
        int compare = 0;
        if (sortColumn == 1) {
            compare = MarketUtils.compareDouble(left.nowPrice, right.nowPrice);
        } else if (sortColumn == 2) {
            compare = MarketUtils.compareDouble(left.changeRatio, right.changeRatio);
        } else if (sortColumn == 3) {
            // Counts are compared by int subtraction, so only the sign matters: 7 deals against 3
            // gives 4, ordering left after right.
            compare = left.buyItem.dealNum - right.buyItem.dealNum;
        } else if (sortColumn == 4) {
            compare = MarketUtils.compareLong(left.buyItem.dealVol, right.buyItem.dealVol);
        } else if (sortColumn == 5) {
            compare = left.sellItem.dealNum - right.sellItem.dealNum;
        } else if (sortColumn == 6) {
            compare = MarketUtils.compareLong(left.sellItem.dealVol, right.sellItem.dealVol);
        }
        // Order 1 keeps the result; any other value negates it, and a column outside 1 to 6 yields
        // 0 for every pair.
        return sortOrder == 1 ? compare : -compare;
    }
}
