/*
 * Prepares photos for the wallet. Bitmaps can be center-cropped to a square, scaled down to a size
 * limit, and round-tripped through JPEG at quality 25 to shrink them. They are then written as
 * quality-30 JPEGs into a hidden folder on external storage or its temp subfolder. File names come
 * from the current time, and getPhotoFold creates the target folder on demand, so callers of
 * getImgFileName can write to the returned path at once. Both folder paths are public mutable
 * statics, so reassigning them changes where later saves land.
 */
package com.meizu.flyme.wallet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class BitmapUtil {

    /**
     * Computed once at class load from the external storage directory; getPhotoFold,
     * makeSurePhotoFold and the file-name helpers all build on it.
     */
    public static String PHOTO_FOLD_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/.MzWallet";
    public static String TEMP_PHOTO_FOLD_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/.MzWallet/temp";

    /**
     * Crops the longer side evenly from both ends when squre is true, then scales so the longer
     * remaining side equals maxSize; smaller images are never enlarged. Example: a 400x300 source
     * with maxSize 150 and squre true gives startX 50, a 300x300 crop, scale 0.5 and a 150x150
     * result.
     */
    public static Bitmap getScaledBitmap(Bitmap src, int maxSize, boolean squre) {
        int width = src.getWidth();
        int height = src.getHeight();
        int startX = 0;
        int startY = 0;
        if (squre && width != height) {
            if (height > width) {
                startY = (height - width) / 2;
                height = width;
            } else {
                startX = (width - height) / 2;
                width = height;
            }
        }
        // The float cast keeps the ratio from truncating to 0 under integer division; a scale of 1
        // or more means the image already fits.
        float scale = (float) maxSize / Math.max(width, height);
        // createBitmap is skipped only when there is nothing to crop or shrink, and the unchanged
        // source goes straight to recompression.
        if (scale < 1.0f || startX != 0 || startY != 0) {
            Matrix m = new Matrix();
            if (scale < 1.0f)
                m.setScale(scale, scale);
            src = Bitmap.createBitmap(src, startX, startY, width, height, m, true);
        }
        return getCompressedImg(src);
    }

    /**
     * Same crop, scale and recompress as the Bitmap overload, but it first decodes the file at
     * full size and returns null when decoding fails, for instance for a missing or non-image
     * file.
     */
    public static Bitmap getScaledBitmap(String pathname, int maxSize, boolean squre) {
        Bitmap src = BitmapFactory.decodeFile(pathname);
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int startX = 0;
        int startY = 0;
        if (squre && width != height) {
            if (height > width) {
                startY = (height - width) / 2;
                height = width;
            } else {
                startX = (width - height) / 2;
                width = height;
            }
        }
        float scale = (float) maxSize / Math.max(width, height);
        if (scale < 1.0f || startX != 0 || startY != 0) {
            Matrix m = new Matrix();
            if (scale < 1.0f)
                m.setScale(scale, scale);
            src = Bitmap.createBitmap(src, startX, startY, width, height, m, true);
        }
        return getCompressedImg(src);
    }

    /**
     * Writes the bitmap as JPEG at quality 30 and overwrites any existing file. If the parent
     * folder is absent, the open fails and the error is only logged, so nothing is written and the
     * caller is not told.
     */
    public static void saveImgToFile(String path, Bitmap bmp) {
        // 打开文件
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 30, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the source byte for byte to target in 1 KB chunks. An I/O error is only logged and
     * can leave a partial target. Each stream is closed in its own try, so a failure closing one
     * still closes the other.
     */
    public static void saveImgFromTempFile(String src, String target) {
        File sFile = new File(src);
        File tFile = new File(target);
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(sFile);
            os = new FileOutputStream(tFile);
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The mkdirs result is ignored, so the returned folder may still not exist if creation failed.
     */
    public static File getPhotoFold(boolean isTemp) {
        File dirPath = null;
        if (!isTemp) {
            dirPath = new File(PHOTO_FOLD_PATH);
        } else {
            dirPath = new File(TEMP_PHOTO_FOLD_PATH);
        }
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        return dirPath;
    }

    /**
     * Unlike getPhotoFold, reports whether the main folder exists or was just created, and never
     * touches the temp folder.
     */
    public static boolean makeSurePhotoFold() {
        File dirPath = new File(PHOTO_FOLD_PATH);
        if (!dirPath.exists()) {
            return dirPath.mkdirs();
        }
        return true;
    }

    /**
     * Produces a name of the form yyyyMMdd_HHmmss.jpg, so two images named within the same second
     * share a path and the later save overwrites the earlier one.
     */
    public static String getImgFileName(boolean isTemp) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        CharSequence sb = DateFormat.format("yyyyMMdd_HHmmss", calendar);
        String sb1 = sb + ".jpg";
        return getPhotoFold(isTemp).getAbsolutePath() + "/" + sb1;
    }

    public static String getImgFileName(boolean isTemp, String fileName) {
        return getPhotoFold(isTemp).getAbsolutePath() + "/" + fileName;
    }

    /**
     * Saves under a fresh timestamped name in the main folder and returns that absolute path.
     */
    public static String saveImgToFile(Bitmap bmp) {
        String imgName = getImgFileName(false);
        saveImgToFile(imgName, bmp);
        return imgName;
    }

    /**
     * Same as saveImgToFile(Bitmap), but into the temp subfolder.
     */
    public static String saveTempImg(Bitmap bmp) {
        String imgName = getImgFileName(true);
        saveImgToFile(imgName, bmp);
        return imgName;
    }

    /**
     * Encodes to JPEG at quality 25 in memory and decodes it back. The result keeps the same pixel
     * size but gains JPEG artifacts, and it is a new bitmap separate from the input. Returns null
     * if the decode fails.
     */
    public static Bitmap getCompressedImg(Bitmap bmp) {
        Bitmap ret;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 压缩图片
        bmp.compress(Bitmap.CompressFormat.JPEG, 25, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        ret = BitmapFactory.decodeStream(bais, null, null);
        try {
            baos.close();
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null for an empty path, a missing file or an undecodable image. It decodes at half
     * size first, and each OutOfMemoryError doubles inSampleSize (2, 4, 8 and so on) before
     * retrying. The result is then recompressed at quality 25 and decoded again from inSampleSize
     * 2, so an image that decodes on the first try ends at a quarter of its original width and
     * height.
     */
    public static Bitmap getCompressedImg(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inSampleSize = 2;
        Bitmap bitmap;
        while (true) {
            try {
                bitmap = BitmapFactory.decodeFile(path, op);
                break;
            } catch (OutOfMemoryError e) {
                op.inSampleSize *= 2;
            }
        }
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 压缩图片
        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // Restarts at 2 because the first loop may have raised the sample size; the already halved
        // bitmap is halved again here.
        op.inSampleSize = 2;
        Bitmap ret;
        while (true) {
            try {
                ret = BitmapFactory.decodeStream(bais, null, op);
                break;
            } catch (OutOfMemoryError e) {
                // Rewinds to position 0, since no mark was set, so the retry reads the whole JPEG
                // from the start.
                bais.reset();
                op.inSampleSize *= 2;
            }
        }
        try {
            baos.close();
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Convert Drawable to Bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable, null);
    }

    /**
     * When bgColor is null and the drawable already holds a bitmap, that same bitmap instance is
     * returned rather than a copy. Otherwise a new ARGB_8888 bitmap at the drawable's intrinsic
     * size is filled with bgColor if one is given, and the drawable is drawn across it.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, Integer bgColor) {
        // Shortcut for BitmapDrawable
        if (bgColor == null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            // Drawables without an intrinsic size get a 1x1 bitmap.
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        if (bgColor != null) {
            canvas.drawColor(bgColor);
        }
        // Overwrites the drawable's own bounds as a side effect, which also changes how it draws
        // anywhere else it is used.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
