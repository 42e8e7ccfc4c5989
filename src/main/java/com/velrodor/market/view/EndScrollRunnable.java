/*
 * Smoothly scrolls the tab host's horizontal scroll view until the left edge of the last tab is at
 * the view's scroll position.
 */
package com.velrodor.market.view;

class EndScrollRunnable implements Runnable {
    final MarketFragmentTabHost tabHost;

    EndScrollRunnable(MarketFragmentTabHost tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void run() {
        tabHost.scrollView.smoothScrollTo(tabHost.getTab(tabHost.getTabCount() - 1).getLeft(), 0);
    }
}
