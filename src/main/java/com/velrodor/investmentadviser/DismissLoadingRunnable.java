/*
 * Hides the loading window of the fragment that the owning FetchUserInfoRunnable works for.
 */
package com.velrodor.investmentadviser;

class DismissLoadingRunnable implements Runnable {

    final FetchUserInfoRunnable owner;

    DismissLoadingRunnable(FetchUserInfoRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.dismissLoadingWindow();
    }

}
