/*
 * On every touch, asks the refreshable view and its ancestors not to intercept touch events, then
 * returns false so the touched view still handles the event normally.
 */
package com.velrodor.market.stock;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;

final class PullTouchListener implements View.OnTouchListener {
    final UPPullToRefreshBase refreshView;

    PullTouchListener(UPPullToRefreshBase refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((ViewGroup) refreshView.getRefreshableView()).requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
