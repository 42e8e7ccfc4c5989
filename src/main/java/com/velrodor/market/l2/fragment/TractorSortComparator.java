/*
 * Orders UPMarketL2PoolData rows for the tractor list by one column fixed at construction. Columns
 * 1 and 2 use price and change ratio, 3 to 5 the buy item's count, volume and amount, and 6 to 8
 * the same for the sell item. compare casts both arguments to that type.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.sdk.market.data.UPMarketL2PoolData;
import com.velrodor.market.util.MarketUtils;

import java.util.Comparator;

/**
 * 拖拉机列表的排序比较器
 */
class TractorSortComparator implements Comparator {

    final MarketL2TractorFragment fragment;
    final int sortColumn;
    final int sortOrder;

    TractorSortComparator(MarketL2TractorFragment fragment, int xColumn, int xOrder) {
        this.fragment = fragment;
        sortColumn = xColumn;
        sortOrder = xOrder;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByColumn((UPMarketL2PoolData) lhs, (UPMarketL2PoolData) rhs);
    }

    /**
     * 按排序列比较两条数据
     *
     * @param left  对象1
     * @param right 对象2
     */
    public int compareByColumn(UPMarketL2PoolData left, UPMarketL2PoolData right) {
        int compare = 0;
        if (sortColumn == 1) {
            compare = MarketUtils.compareDouble(left.nowPrice, right.nowPrice);
        } else if (sortColumn == 2) {
            compare = MarketUtils.compareDouble(left.changeRatio, right.changeRatio);
        } else if (sortColumn == 3) {
            // Deal counts are compared by int subtraction, so only the sign matters: 2 against 5
            // gives -3.
            compare = left.buyItem.dealNum - right.buyItem.dealNum;
        } else if (sortColumn == 4) {
            compare = MarketUtils.compareLong(left.buyItem.dealVol, right.buyItem.dealVol);
        } else if (sortColumn == 5) {
            // Deal amounts go through compareDouble, while volumes use compareLong.
            compare = MarketUtils.compareDouble(left.buyItem.dealAmount, right.buyItem.dealAmount);
        } else if (sortColumn == 6) {
            compare = left.sellItem.dealNum - right.sellItem.dealNum;
        } else if (sortColumn == 7) {
            compare = MarketUtils.compareLong(left.sellItem.dealVol, right.sellItem.dealVol);
        } else if (sortColumn == 8) {
            compare = MarketUtils.compareDouble(left.sellItem.dealAmount, right.sellItem.dealAmount);
        }
        // Order 1 keeps the result; any other value negates it. A column outside 1 to 8 ties every
        // pair and keeps the list order in a stable sort.
        return sortOrder == 1 ? compare : -compare;
    }
}
