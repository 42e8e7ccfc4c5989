/*
 * Smoothly scrolls the tab host's horizontal scroll view back to the left edge of the first tab.
 */
package com.velrodor.market.view;

class StartScrollRunnable implements Runnable {
    final MarketFragmentTabHost tabHost;

    StartScrollRunnable(MarketFragmentTabHost tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void run() {
        tabHost.scrollView.smoothScrollTo(tabHost.getTab(0).getLeft(), 0);
    }
}
