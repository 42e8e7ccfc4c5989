package com.velrodor.market.view;

import android.view.View;

/** Scrolls the tab strip so that the current tab stands in its middle. */
final class CenterTabRunnable implements Runnable {

    private final MarketFragmentTabHost host;

    CenterTabRunnable(MarketFragmentTabHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        View tab = host.getTab(host.getCurrentTab());
        if (tab != null && host.scrollView != null) {
            host.scrollView.smoothScrollTo(tab.getLeft() - (host.scrollView.getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
