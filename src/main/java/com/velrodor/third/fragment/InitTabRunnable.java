/*
 * Runs the host fragment's initTabAndViewPager() when posted to a Handler.
 */
package com.velrodor.third.fragment;

class InitTabRunnable implements Runnable {
    final UPStockFragment fragment;

    InitTabRunnable(UPStockFragment f) {
        fragment = f;
    }

    public void run() {
        fragment.initTabAndViewPager();
    }
}
