/*
 * Turns the result Intent of an image picker into Uris, replacing a single large picked image with
 * a downscaled JPEG copy in the app cache directory. generateUris resolves the picked Uri to a
 * file path through MediaStore. compressImageFile then decides whether to compress and delegates
 * the work to BitmapCompressUtil, writing to a name built by generateCacheFilePath. Multiple
 * selections delivered as ClipData are passed through unchanged.
 */
package com.meizu.hybrid.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    private static final String TAG = "FileUtil";
    public static final String IMAGE_FILE_SUFFIX_JPG = ".jpg";
    public static final String WALLET_IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.MzWallet/images/";
    /**
     * 102400 bytes; compressImageFile leaves files strictly smaller than this untouched.
     */
    private static final long THRESHOLD_TO_COMPRESS = 100 * 1024;//file bigger than this will be compressed



    public static Uri[] generateUris(Context context, Intent data) {
        Uri[] uris = null;
        if (data == null) {
            return uris;
        }
        try {
            if (data.getDataString() != null) {
                Uri uri = Uri.parse(data.getDataString());
                String filePath = getMediaUriFilePath(context, uri);
                Uri decompressImageFile = compressImageFile(context, filePath, FileUtil.generateCacheFilePath(context) + IMAGE_FILE_SUFFIX_JPG);
                // When compression is skipped or fails, the original picked Uri is used instead,
                // so this branch yields a one-element array whenever no exception occurs.
                Uri source = decompressImageFile != null ? decompressImageFile : uri;
                uris = new Uri[]{source};
            } else if (Build.VERSION.SDK_INT >= 16) {
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    uris = new Uri[count];
                    for (int i = 0; i < count; i++) {
                        uris[i] = data.getClipData().getItemAt(i).getUri();
                    }
                }
            }
        } catch (Exception e) {
        }
        return uris;
    }

    public static String getMediaUriFilePath(Context context, Uri uri) {
        String pathFile = null;
        // try-with-resources closes the cursor, and column 0 is the only requested column. Any
        // failure yields null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                pathFile = cursor.getString(0);
            }
        } catch (Exception e) {
        }
        return pathFile;
    }

    public static Uri compressImageFile(Context context, String sourceFilePath, String destPath) {
        if (TextUtils.isEmpty(sourceFilePath))
            return null;
        File file = new File(sourceFilePath);
        Uri result = null;
        if (file.isFile() && file.exists()) {
            if (file.length() < THRESHOLD_TO_COMPRESS) {
                return null;
            }
            File destFile = new File(destPath);
            // Bounds of 2560x1440 and quality 30 replace the builder defaults. The format stays
            // JPEG, matching the .jpg suffix that generateUris appends.
            boolean success = BitmapCompressUtil.compress(context, new BitmapCompressOptions.Builder().
                    maxWidth(2560).
                    maxHeight(1440).
                    quality(30).
                    sourceFilePath(sourceFilePath).
                    destFile(destFile).
                    build());
            if (success) {
                result = Uri.fromFile(destFile);
            }
        }
        return result;
    }

    public static String generateCacheFilePrefix() {
        // Drops the first five digits of the millisecond clock, so 1234567890123 gives
        // temp67890123.
        return "temp" + String.valueOf(System.currentTimeMillis()).substring(5);
    }

    public static String generateCacheFilePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + FileUtil.generateCacheFilePrefix();
    }
}
