/*
 * Runs on the UI thread after a failed download, hiding the activity's progress view and showing a
 * long toast that reports the failure.
 */
package com.velrodor.webview;

import android.view.View;
import android.widget.Toast;

class DownloadFailRunnable implements Runnable {
    final UPPDFViewerActivity2 activity;

    DownloadFailRunnable(UPPDFViewerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadView.setVisibility(View.GONE);
        Toast.makeText(activity, "文件下载失败", Toast.LENGTH_LONG).show();
    }
}
