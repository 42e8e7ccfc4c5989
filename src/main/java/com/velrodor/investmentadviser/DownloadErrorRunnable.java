/*
 * Ends a failed download on screen: it hides the activity's progress indicator, then shows a long
 * toast reporting the failure.
 */
package com.velrodor.investmentadviser;

import android.widget.Toast;

class DownloadErrorRunnable implements Runnable {
    final UpWebViewActivity activity;

    DownloadErrorRunnable(UpWebViewActivity upWebViewActivity) {
        activity = upWebViewActivity;
    }

    @Override
    public void run() {
        activity.hideProgress();
        Toast.makeText(activity, "文件下载失败", Toast.LENGTH_LONG).show();
    }
}
