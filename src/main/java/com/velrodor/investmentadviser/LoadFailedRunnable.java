/*
 * Hides the activity's loading overlay on the UI thread once FetchUserRunnable finishes, whatever
 * the outcome.
 */
package com.velrodor.investmentadviser;

class LoadFailedRunnable implements Runnable {
    final FetchUserRunnable parent;

    LoadFailedRunnable(FetchUserRunnable fetchUserRunnable) {
        parent = fetchUserRunnable;
    }

    @Override
    public void run() {
        parent.activity.hideLoadingOverlay();
    }
}
