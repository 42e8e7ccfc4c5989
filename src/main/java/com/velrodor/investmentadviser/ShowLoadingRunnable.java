/*
 * Shows the fragment's loading window and ignores any exception thrown while doing so.
 */
package com.velrodor.investmentadviser;

class ShowLoadingRunnable implements Runnable {

    final UpWebViewFragment fragment;

    ShowLoadingRunnable(UpWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.showLoadingWindow();
        } catch (Exception e) {
        }
    }

}
