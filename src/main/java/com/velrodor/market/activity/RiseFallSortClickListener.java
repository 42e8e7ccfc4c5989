/*
 * Handles taps on a sort column header of the rise/fall list, updating the sort state held in the
 * activity, the arrow icons and the displayed order.
 */
package com.velrodor.market.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 涨跌幅榜界面中点击某个排序字段的点击事件
 *
 */
class RiseFallSortClickListener implements View.OnClickListener {
    final MarketRiseFallActivity riseFallActivity;

    RiseFallSortClickListener(MarketRiseFallActivity activity) {
        riseFallActivity = activity;
    }

    @Override
    public void onClick(View view) {
        TextView lastColumnView = riseFallActivity.sortColumnView;
        TextView currentColumnView = (TextView) view;
        int lastColumnIndex = riseFallActivity.sortColumnIndex;
        // The header's tag must hold an Integer column index.
        int currentColumnIndex = (Integer) view.getTag();

        if (lastColumnIndex == currentColumnIndex) {
            // Tapping the same column toggles the order: 2 becomes 1, and any other value becomes
            // 2.
            riseFallActivity.sortOrder = riseFallActivity.sortOrder == 2 ? 1 : 2;
            currentColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, riseFallActivity.getSortDrawable(riseFallActivity.sortOrder), null);
        } else {
            // A new column always starts with order 2, and the previous header's icon is reset to
            // the drawable for 0.
            riseFallActivity.sortOrder = 2;
            lastColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, riseFallActivity.getSortDrawable(0), null);
            currentColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, riseFallActivity.getSortDrawable(riseFallActivity.sortOrder), null);
        }

        riseFallActivity.sortColumnView = currentColumnView;
        riseFallActivity.sortColumnIndex = currentColumnIndex;

        // Re-sorts the list that is already loaded; no new request is made.
        riseFallActivity.sortDataList(riseFallActivity.dataList, riseFallActivity.sortColumnIndex, riseFallActivity.sortOrder);
        riseFallActivity.stockList.setData(riseFallActivity.dataList);
    }
}
