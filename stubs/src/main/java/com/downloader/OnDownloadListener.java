// Stand-in for PRDownloader's com.downloader.OnDownloadListener (not served by any registry).
package com.downloader;

/** End of a download: complete, or failed with an Error. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
