/*
 * Hides the fragment's loading window, then shows its error view if the device reports no usable
 * network. It stops early when the fragment has no context, and it swallows any exception from the
 * check.
 */
package com.velrodor.investmentadviser;

import android.content.Context;

import com.velrodor.base.util.NetworkUtil2;

class CheckNetworkRunnable implements Runnable {


    final UpWebViewFragment fragment;

    CheckNetworkRunnable(UpWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissLoadingWindow();
        try {
            Context context = fragment.getContext();
            if (context == null) {
                return;
            }
            if (!NetworkUtil2.isNetworkAvailable(context.getApplicationContext())) {
                fragment.showErrorView(true);
            }
        } catch (Exception e) {
        }
    }

}
