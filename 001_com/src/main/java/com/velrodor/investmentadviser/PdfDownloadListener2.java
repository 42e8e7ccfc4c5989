package com.velrodor.investmentadviser;

import android.text.TextUtils;
import android.webkit.DownloadListener;

/**
 * The activity's download listener: a PDF is fetched and opened, as PdfDownloadListener does for the fragment.
 */
class PdfDownloadListener2 implements DownloadListener {
    final UpWebViewActivity activity;

    PdfDownloadListener2(UpWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (TextUtils.equals(mimetype, "application/pdf")) {
            activity.downloadFile(url, contentDisposition, mimetype);
        }
    }
}
