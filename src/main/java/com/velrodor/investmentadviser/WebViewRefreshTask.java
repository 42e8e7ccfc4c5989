/*
 * Runnable that hides the activity's loading overlay and then, when NetworkUtil2 reports no
 * available network for the application context, makes the error view visible.
 */
package com.velrodor.investmentadviser;

import com.velrodor.base.util.NetworkUtil2;

class WebViewRefreshTask implements Runnable {
    final UpWebViewActivity activity;

    WebViewRefreshTask(UpWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideLoadingOverlay();
        // 无网络时显示网络异常提示
        if (!NetworkUtil2.isNetworkAvailable(activity.getApplicationContext())) {
            activity.setErrorVisible(true);
        }
    }
}
