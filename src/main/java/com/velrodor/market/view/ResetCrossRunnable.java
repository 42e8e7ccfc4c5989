/*
 * When run, ends the trend view's cross-hair mode and triggers its state callback and repaint.
 */
package com.velrodor.market.view;

class ResetCrossRunnable implements Runnable {
    final MarketStockTrendView trendView;

    ResetCrossRunnable(MarketStockTrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public void run() {
        trendView.setCrossState(false);
    }
}
