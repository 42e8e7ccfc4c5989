/*
 * Posted through runOnUiThread when a download completes, so the progress view is hidden on the
 * main thread.
 */
package com.velrodor.webview;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final UPPDFViewerActivity2 activity;

    HideProgressRunnable(UPPDFViewerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadView.setVisibility(View.GONE);
    }
}
