/*
 * Orders StockRatio rows by one numeric column chosen by number, using MarketUtils.compareDouble:
 * 1 price, 2 change rate, 3 ratioA, 4 ratioB, 5 ratioC. A sortOrder of 1 keeps the natural order,
 * and any other value reverses it by negation.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.l2.model.StockRatio;

import java.util.Comparator;

class FundComparator implements Comparator<StockRatio> {

    final MarketL2FundFragment fragment;
    final int sortColumn;
    final int sortOrder;

    FundComparator(MarketL2FundFragment fragment, int sortColumn, int sortOrder) {
        this.fragment = fragment;
        this.sortColumn = sortColumn;
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(StockRatio first, StockRatio second) {
        // Columns outside 1 to 5 give 0 for every pair, so a stable sort leaves the rows as they
        // came.
        int result = 0;
        if (sortColumn == 1) {
            result = MarketUtils.compareDouble(first.price, second.price);
        } else if (sortColumn == 2) {
            result = MarketUtils.compareDouble(first.changeRate, second.changeRate);
        } else if (sortColumn == 3) {
            result = MarketUtils.compareDouble(first.ratioA, second.ratioA);
        } else if (sortColumn == 4) {
            result = MarketUtils.compareDouble(first.ratioB, second.ratioB);
        } else if (sortColumn == 5) {
            result = MarketUtils.compareDouble(first.ratioC, second.ratioC);
        }
        return sortOrder == 1 ? result : -result;
    }

}
