/*
 * Saves images from a URL or path into a "DZTT" folder under external storage, and checks whether
 * one was saved there already. Both methods build the file name the same way: cut the query string
 * with getImageName, then keep the text from the last '/' on. saveImage downloads the bitmap
 * through Glide, writes it as JPEG, then registers it with MediaStore and asks for a media scan.
 * hasImage only looks for the file, so it matches just what saveImage stored under that same name.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.meizu.flyme.wallet.ui.base.InitApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class DownloadUtil {

    public static Boolean hasImage(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), "DZTT");
        // A missing folder means nothing was saved, so it answers false without creating the
        // folder.
        if (!file.exists()) {//保存为单独文件夹
            return false;
        }
        String uri = getImageName(path);
        if (uri.contains("/")) {
            uri = uri.substring(uri.lastIndexOf("/"));
        }
        File fileImagePath = new File(file, uri);
        if (fileImagePath.exists()) {//存在
            return true;
        } else {//不存在
            return false;
        }
    }

    /**
     * Blocks on Glide's get(), so it must not run on the main thread. Saves at original size as
     * JPEG quality 100. Returns true only if every step completes.
     */
    public static Boolean saveImage(String path, Context context) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context).asBitmap().load(path).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (bitmap != null) {
                File file = new File(Environment.getExternalStorageDirectory(), "DZTT");
                if (!file.exists()) {//保存为单独文件夹
                    file.mkdirs();
                }
                String uri = getImageName(path);
                // path must contain '/'. Otherwise lastIndexOf returns -1 and substring throws,
                // which the catch does not cover.
                uri = uri.substring(uri.lastIndexOf("/"));
                File fileImagePath = new File(file, uri);
                FileOutputStream fos = new FileOutputStream(fileImagePath);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    // The stream is closed even if compress or flush throws, before the
                    // IOException reaches the catch below.
                    fos.close();
                }
                MediaStore.Images.Media.insertImage(InitApp.AppContext.getContentResolver(), fileImagePath.getAbsolutePath(), uri, null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileImagePath)));
                return true;
            }
        } catch (InterruptedException | ExecutionException | IOException e) {
            ErrorAction.print(e);
        }
        return false;
    }

    // Strips the query string from the URL
    private static String getImageName(String path) {
        String uri = path;
        if (path.contains("?")) {
            // The regex escapes '?' and index 0 keeps the text before the first '?'.
            uri = path.split("\\?")[0];
        }
        return uri;
    }
}
