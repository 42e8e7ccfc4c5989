/*
 * WebView download hook that passes only downloads whose mimetype is exactly "application/pdf" to
 * the fragment's downloadPDF. The match is case-sensitive, so any other type, including one with
 * parameters, is ignored.
 */
package com.velrodor.investmentadviser;

import android.text.TextUtils;
import android.webkit.DownloadListener;

class PdfDownloadListener implements DownloadListener {

    final UpWebViewFragment fragment;

    PdfDownloadListener(UpWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (TextUtils.equals(mimetype, "application/pdf")) {
            fragment.downloadPDF(url, contentDisposition, mimetype);
        }
    }

}
