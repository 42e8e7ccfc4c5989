/*
 * Hides the soft keyboard when a touch starts on the search result list; returning false leaves
 * the event to the list, so scrolling and item clicks still work.
 */
package com.velrodor.market.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 股票搜索界面中结果列表的触摸事件监听类，按下时隐藏键盘
 *
 */
class SearchTouchListener implements View.OnTouchListener {
    final MarketSearchActivity searchActivity;

    SearchTouchListener(MarketSearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            searchActivity.hideKeyboard(v);
        }
        return false;
    }
}
