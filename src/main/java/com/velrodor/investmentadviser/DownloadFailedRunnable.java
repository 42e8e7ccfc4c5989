/*
 * Dismisses the fragment's popup window and, if the fragment still has a context, shows a long
 * toast with a fixed download-failure message.
 */
package com.velrodor.investmentadviser;

import android.widget.Toast;

class DownloadFailedRunnable implements Runnable {

    final UpWebViewFragment fragment;

    DownloadFailedRunnable(UpWebViewFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.dismissPopupWindow();
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), "文件下载失败", Toast.LENGTH_LONG).show();
        }
    }

}
