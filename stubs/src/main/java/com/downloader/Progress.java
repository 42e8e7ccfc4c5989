// Stand-in for PRDownloader's com.downloader.Progress (not served by any registry).
package com.downloader;

/** Bytes written so far and the whole size (-1 when the server does not say). */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
