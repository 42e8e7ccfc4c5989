/*
 * Stores bitmaps as PNG files named by the hex form of a request's cache key, inside the folder
 * given to setDirectory. getFilePath returns a file's path only while the file is younger than
 * maxAge and deletes stale ones. put writes a file, then deletes the oldest files until the folder
 * fits maxSize. Until a folder is set, lookups return null and writes do nothing.
 */
package com.ixterio.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Decoded images of remote sources, one PNG file per cache key. Files older than the max age are not
 * used; the oldest files go once the size limit is passed.
 */
final class DiskCache {
    private static final DiskCache INSTANCE = new DiskCache();
    private File directory;
    /**
     * The default limit is 50 MiB (52,428,800 bytes); setMaxSize replaces it.
     */
    private long maxSize = 50L * 1024 * 1024;
    private long maxAge;
    private Integer strategy;

    static DiskCache getInstance() {
        return INSTANCE;
    }

    void setDirectory(String dir) {
        directory = new File(dir);
    }

    void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    void setStrategy(Integer strategy) {
        this.strategy = strategy;
    }

    private File file(Long key) {
        return directory == null ? null : new File(directory, Util2.keyString(key));
    }

    String getFilePath(Long key) {
        File f = file(key);
        if (f == null || !f.isFile()) return null;
        // A maxAge of 0 disables expiry. With maxAge 3,600,000, a file last written 2 hours ago is
        // deleted and reported as absent.
        if (maxAge > 0 && System.currentTimeMillis() - f.lastModified() > maxAge) {
            f.delete();
            return null;
        }
        return f.getPath();
    }

    synchronized void put(Long key, Bitmap bitmap) throws IOException {
        File f = file(key);
        if (f == null || bitmap == null) return;
        directory.mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File[] files = directory.listFiles();
        if (files == null) return;
        long total = 0;
        for (File each : files) total += each.length();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Files are sorted oldest first. With 52 MiB in the folder and the 50 MiB default, the
        // oldest files are deleted until at most 50 MiB remain; the file just written is newest
        // and goes last.
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    void remove(Long key) {
        File f = file(key);
        if (f != null) f.delete();
    }
}
