package com.velrodor.market.view;

/** Scrolls the tab strip back to its start. */
final class StartTabRunnable implements Runnable {

    private final MarketFragmentTabHost host;

    StartTabRunnable(MarketFragmentTabHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.scrollView != null) {
            host.scrollView.smoothScrollTo(0, 0);
        }
    }
}
