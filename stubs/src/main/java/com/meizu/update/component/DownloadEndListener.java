// Stand-in for the vendor app-update SDK: result of a download (0 done, else failed).
package com.meizu.update.component;

public interface DownloadEndListener {
    void onDownloadEnd(int resultCode, String apkPath);
}
