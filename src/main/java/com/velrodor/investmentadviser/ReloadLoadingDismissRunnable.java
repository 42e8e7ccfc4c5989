/*
 * Posted from FragmentWebViewClient.onPageFinished; when run it hides the loading window of the
 * client's fragment.
 */
package com.velrodor.investmentadviser;

class ReloadLoadingDismissRunnable implements Runnable {

    final FragmentWebViewClient client;

    ReloadLoadingDismissRunnable(FragmentWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.fragment.dismissLoadingWindow();
    }

}
