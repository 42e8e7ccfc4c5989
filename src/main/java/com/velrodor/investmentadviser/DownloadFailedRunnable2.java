package com.velrodor.investmentadviser;

import android.widget.Toast;

/**
 * The activity's failed-download step: the progress popup closes and a toast tells of it, as
 * DownloadFailedRunnable does for the fragment.
 */
class DownloadFailedRunnable2 implements Runnable {
    final UpWebViewActivity activity;

    DownloadFailedRunnable2(UpWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
        Toast.makeText(activity, "文件下载失败", Toast.LENGTH_LONG).show();
    }
}
