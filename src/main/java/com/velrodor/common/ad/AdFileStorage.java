/*
 * Downloads ad images into an "ad" cache subdirectory and later decodes them as bitmaps. download
 * derives a file name from the URL with PasswordEncoder. It skips URLs that are already cached or
 * already downloading, and streams into a "_temp" file. onDownloadFinished renames that file to
 * the final name, so loadBitmap only sees completed files. The static task map is shared by all
 * instances, while the temp and cache file fields belong to this instance's latest download call.
 */
package com.velrodor.common.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.tormetra.util.BuglyReporter;
import com.velrodor.base.crypto.PasswordEncoder;
import com.velrodor.base.download.Downloader;
import com.velrodor.base.utils.BitmapUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class AdFileStorage implements Downloader.DownloadListener2 {
    /**
     * Keyed by image URL; an entry lives from start until the finished or failed callback and
     * blocks a second download of that URL from any instance.
     */
    private static ConcurrentHashMap<String, Downloader> downloadTasks = new ConcurrentHashMap<>();
    private Context context;
    private String url;
    private File cacheDir;
    private File tempFile;
    private File cacheFile;
    private Downloader downloader;

    public AdFileStorage(Context context) {
        this.context = context;
        cacheDir = resolveCacheDir(context);
    }

    public void download(String url) {
        if (TextUtils.isEmpty(url) || downloadTasks.containsKey(url)) {
            return;
        }
        this.url = url;
        String key = PasswordEncoder.encode(url);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        cacheFile = new File(cacheDir, key);
        if (cacheFile.exists()) {
            return;
        }
        tempFile = new File(cacheDir, key + "_temp");
        tempFile.deleteOnExit();
        downloader = new Downloader(url, tempFile, this);
        downloader.start();
        downloadTasks.put(url, downloader);
    }

    @Override
    public void onDownloadProgress(String url, int fileSize) {

    }

    @Override
    public void onDownloadFinished(String url) {
        downloadTasks.remove(url);
        // The rename moves the finished temp file onto the name that download and loadBitmap look
        // for; until then the URL reads as not cached.
        cacheFile.deleteOnExit();
        tempFile.renameTo(cacheFile);
    }

    @Override
    public void onDownloadFailed(String url, Exception e) {
        // Only the map entry is cleared, so a later download call for this URL tries again.
        downloadTasks.remove(url);
    }

    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = PasswordEncoder.encode(url);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        // 5 * 1024 * 1024 = 5,242,880 bytes; a file of that size or larger is reported, deleted
        // and yields null instead of being decoded.
        int MAX_SIZE = 5 * 1024 * 1024;
        if (file.length() >= MAX_SIZE) {
            BuglyReporter.reportMessage("[UPADFileStorage] file too big, size: " + file.length() + " for url: " + url);
            file.delete();
            return null;
        }
        return BitmapUtils.decodeFile(context, file);

    }

    private File resolveCacheDir(Context context) {
        File cacheDir = null;
        try {
            // External cache is used only while storage is mounted; any exception here leaves the
            // internal cache fallback below.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                cacheDir = context.getExternalCacheDir();
            }
        } catch (Exception e) {
            //ignore
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        File adCacheDir = new File(cacheDir, "ad");
        if (!adCacheDir.exists()) {
            adCacheDir.mkdirs();
        }
        return adCacheDir;
    }
}
