/*
 * Runnable that asks the given fragment to dismiss its popup window.
 */
package com.velrodor.investmentadviser;

class DismissPopupRunnable implements Runnable {

    final UpWebViewFragment fragment;

    DismissPopupRunnable(UpWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissPopupWindow();
    }
}
