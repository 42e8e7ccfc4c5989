package com.ixterio.image;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Sets the disk cache's folder (the app's cache folder unless a path is given) and size at init.
 */
final class Initializer {
    private static final Initializer INSTANCE = new Initializer();

    static Initializer getInstance() {
        return INSTANCE;
    }

    void init(Context context, String diskPath, long diskSize) {
        String dir = TextUtils.isEmpty(diskPath) ? new File(context.getCacheDir(), "images").getPath() : diskPath;
        DiskCache.getInstance().setDirectory(dir);
        if (diskSize > 0) DiskCache.getInstance().setMaxSize(diskSize);
    }
}
