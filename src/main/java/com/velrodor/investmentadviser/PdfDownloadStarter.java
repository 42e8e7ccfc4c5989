/*
 * Passes WebView downloads to the activity's downloadFile only when the MIME type is exactly
 * "application/pdf"; the comparison is case-sensitive, and any other type, such as
 * "application/octet-stream", is ignored.
 */
package com.velrodor.investmentadviser;

import android.text.TextUtils;
import android.webkit.DownloadListener;

class PdfDownloadStarter implements DownloadListener {
    final UpWebViewActivity activity;

    PdfDownloadStarter(UpWebViewActivity upWebViewActivity) {
        activity = upWebViewActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (TextUtils.equals(mimetype, "application/pdf")) {
            activity.downloadFile(url, contentDisposition, mimetype);
        }
    }
}
