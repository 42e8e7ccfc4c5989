/*
 * Handles taps on the sortable headers of a MarketL2BaseFragment, where each header's tag is its
 * Integer column index. Tapping the current column flips mSortType between 2 and 1. Tapping
 * another column resets the type to 2, clears the old header's arrow and draws the arrow on the
 * new one. Then it re-sorts mDataList and pushes it to mListView.
 */
package com.velrodor.market.l2.fragment;

import android.view.View;
import android.widget.TextView;

class SortClickListener implements View.OnClickListener {
    final MarketL2BaseFragment fragment;

    SortClickListener(MarketL2BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TextView oldSortView = fragment.mSortColumnView;
        TextView clickedView = (TextView) view;
        int column = fragment.mSortColumnIndex;
        int clickColumn = (Integer) view.getTag();
        int sortType = fragment.mSortType;
        // For example, with column 2 sorted as type 2, tapping column 2 gives type 1, and tapping
        // column 4 gives column 4 with type 2. The old header view must be non-null for this
        // branch.
        if (column == clickColumn) {
            fragment.mSortType = (sortType == 2 ? 1 : 2);
            clickedView.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getSortDrawable(fragment.mSortType), null);
        } else {
            fragment.mSortType = 2;
            oldSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            clickedView.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getSortDrawable(fragment.mSortType), null);
        }
        fragment.mSortColumnView = clickedView;
        fragment.mSortColumnIndex = clickColumn;
        fragment.sortData(fragment.mDataList, fragment.mSortColumnIndex, fragment.mSortType);
        fragment.mListView.setData(fragment.mDataList);
    }
}
