/*
 * Orders StockIndex rows by one numeric column chosen by number, using the MarketUtils compare
 * helpers: 1 price, 2 change rate, 3 rank, 4 pb value, 5 pe value. A sortOrder of 1 keeps the
 * helper's natural order, and any other value reverses it.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.l2.model.StockIndex;

import java.util.Comparator;

class EyeComparator implements Comparator<StockIndex> {

    final MarketL2EyeFragment fragment;
    final int sortColumn;
    final int sortOrder;

    EyeComparator(MarketL2EyeFragment fragment, int sortColumn, int sortOrder) {
        this.fragment = fragment;
        this.sortColumn = sortColumn;
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(StockIndex first, StockIndex second) {
        // A column outside 1 to 5 leaves result at 0, so all rows compare equal and a stable sort
        // keeps their incoming order.
        int result = 0;
        if (sortColumn == 1) {
            result = MarketUtils.compareDouble(first.price, second.price);
        } else if (sortColumn == 2) {
            result = MarketUtils.compareDouble(first.changeRate, second.changeRate);
        } else if (sortColumn == 3) {
            result = MarketUtils.compareLong(first.rank, second.rank);
        } else if (sortColumn == 4) {
            result = MarketUtils.compareDouble(first.pbValue, second.pbValue);
        } else if (sortColumn == 5) {
            result = MarketUtils.compareDouble(first.peValue, second.peValue);
        }
        // Negating flips the order, so a negative result becomes positive and the larger value
        // sorts first.
        return sortOrder == 1 ? result : -result;
    }

}
