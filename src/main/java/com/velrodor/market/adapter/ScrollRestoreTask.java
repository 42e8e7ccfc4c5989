/*
 * Copies the horizontal offset of the adapter's fixedColumnView onto one row's scroll container.
 * FixedColumnAdapter posts this when it builds a row, so the row starts aligned before any scroll
 * event arrives.
 */
package com.velrodor.market.adapter;

import com.velrodor.market.view.MarketFixedColumnView;

// 第一次加载时，未产生第一次滚动时，保持表头与表列一致的滚动
class ScrollRestoreTask implements Runnable {
    final FixedColumnAdapter adapter;
    final MarketFixedColumnView.ScrollableHorizontalView scrollableHorizontalView;

    ScrollRestoreTask(FixedColumnAdapter adapter, MarketFixedColumnView.ScrollableHorizontalView scrollableHorizontalView) {
        this.adapter = adapter;
        this.scrollableHorizontalView = scrollableHorizontalView;
    }

    @Override
    public void run() {
        int scrollX = this.adapter.fixedColumnView.getScrollX();
        this.scrollableHorizontalView.scrollTo(scrollX, 0);
    }
}
