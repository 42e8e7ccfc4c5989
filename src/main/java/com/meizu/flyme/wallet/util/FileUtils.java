package com.meizu.flyme.wallet.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the util code base: asset text and deleting a file.
 */
public class FileUtils {

    public static String getJson(Context context, String assetName) {
        return com.meizu.flyme.wallet.utils.FileUtils.getAssetsString(context, assetName);
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
