// Stand-in for the vendor app-update SDK: tells whether a file is a readable APK.
package com.meizu.update.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class Utility {
    public static boolean isPackageValue(Context context, String apkPath) {
        return !TextUtils.isEmpty(apkPath) && new File(apkPath).isFile()
                && context.getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
    }
}
