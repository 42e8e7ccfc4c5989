/*
 * Handles taps on the strategy list's sortable column headers. The tapped view's tag gives the
 * column index. The fragment's sort column, view and type are updated and the sort arrow moved.
 * The fragment's list is then re-sorted and passed to its adapter.
 */
package com.velrodor.market.l2.fragment;

import android.view.View;
import android.widget.TextView;

class SortHeaderClickListener implements View.OnClickListener {

    final MarketL2StrategyFragment fragment;
    SortHeaderClickListener(MarketL2StrategyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TextView lastView = fragment.mSortColumnView;
        TextView curView = (TextView) view;
        int lastIndex = fragment.mSortColumnIndex;
        // Each header must carry an Integer tag, or this cast fails.
        int curIndex = (Integer) view.getTag();
        int sortType = fragment.mSortType;
        // Tapping the same column toggles the type between 2 and 1. A new column always starts at
        // 2 and loses the arrow from the previous header.
        if (lastIndex == curIndex) {
            fragment.mSortType = sortType == 2 ? 1 : 2;
            curView.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getSortDrawable(fragment.mSortType), null);
        } else {
            fragment.mSortType = 2;
            lastView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            curView.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getSortDrawable(fragment.mSortType), null);
        }
        fragment.mSortColumnView = curView;
        fragment.mSortColumnIndex = curIndex;

        // Sorting uses the state just stored, so these assignments must come first.
        fragment.sortData(fragment.mDataList, fragment.mSortColumnIndex, fragment.mSortType);
        fragment.mAdapter.setData(fragment.mDataList);
    }
}
