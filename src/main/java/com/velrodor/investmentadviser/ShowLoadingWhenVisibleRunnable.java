/*
 * Shows the fragment's loading window only while getUserVisibleHint is true, so a fragment the
 * user cannot see shows none; exceptions are ignored.
 */
package com.velrodor.investmentadviser;

class ShowLoadingWhenVisibleRunnable implements Runnable {

    final UpWebViewFragment fragment;

    ShowLoadingWhenVisibleRunnable(UpWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getUserVisibleHint()) {
            try {
                fragment.showLoadingWindow();
            } catch (Exception e) {
            }
        }
    }

}
