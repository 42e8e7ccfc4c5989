// Stand-in for the vendor app-update SDK: where a downloaded update APK is kept.
package com.meizu.update.cache;

import android.content.Context;

import java.io.File;

public class FileCacheHelper {
    public static String getApkFilePath(Context context, String versionName) {
        return new File(context.getCacheDir(), "update_" + versionName + ".apk").getAbsolutePath();
    }
}
