/*
 * Shrinks an image file to fit a bounding box and re-encodes it into a destination file. compress
 * resolves the source to a filesystem path and reads only the image bounds. It derives target
 * dimensions with getResizedDimension and decodes at the power-of-two sample size from
 * findBestSampleSize. If the decoded bitmap is still too large it scales it exactly, then hands it
 * to compressBitmap for writing. It returns false on an unresolvable source, an undecodable file,
 * a missing destination or a failed write.
 */
package com.meizu.hybrid.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressUtil {
    private static final String CONTENT = "content";
    private static final String FILE = "file";

    public static boolean compress(Context context, BitmapCompressOptions options) {
        String realFilePath;
        if (!TextUtils.isEmpty(options.sourceFilePath)) {
            realFilePath = options.sourceFilePath;
        } else {
            realFilePath = getFilePath(context, options.sourceUri);
        }
        if (TextUtils.isEmpty(realFilePath)) {
            return false;
        }
        boolean success = false;
        Bitmap bitmap = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // This first decode allocates no pixels and only fills outWidth and outHeight, so a large
        // image is measured cheaply.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(realFilePath, bitmapOptions);
        int actualWidth = bitmapOptions.outWidth;
        int actualHeight = bitmapOptions.outHeight;
        // Width and height swap roles in the two calls so that each side is bounded against the
        // other's aspect ratio. With bounds 2560x1440 and a 4000x3000 source, the result is
        // 1920x1440.
        int desiredWidth = getResizedDimension(options.maxWidth, options.maxHeight,
                actualWidth, actualHeight);
        int desiredHeight = getResizedDimension(options.maxHeight, options.maxWidth,
                actualHeight, actualWidth);
        // Decode to the nearest power of two scaling factor.
        bitmapOptions.inJustDecodeBounds = false;
        // For that example both ratios are about 2.08, so the sample size is 2. The decode yields
        // 2000x1500, which the exact scale below reduces to 1920x1440.
        bitmapOptions.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
        Bitmap tempBitmap = BitmapFactory.decodeFile(realFilePath, bitmapOptions);
        if (tempBitmap == null) {
            return false;
        }
        // If necessary, scale down to the maximal acceptable size.
        if (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight) {
            bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
            // The intermediate bitmap is released once the scaled copy exists. In the else branch
            // it is the result itself, so it is not recycled there.
            tempBitmap.recycle();
        } else {
            bitmap = tempBitmap;
        }
        if (options.destFile != null)
            success = compressBitmap(options, bitmap);
        return success;
    }

    private static boolean compressBitmap(BitmapCompressOptions options, Bitmap bitmap) {
        FileOutputStream outputStream = null;
        try {
            // A FileNotFoundException, for example when the parent directory does not exist, is
            // logged and reported as false before any encoding happens.
            outputStream = new FileOutputStream(options.destFile);
        } catch (FileNotFoundException fileNotFoundException) {
            Log.e("ImageCompress", fileNotFoundException.getMessage());
            return false;
        }
        try {
            return bitmap.compress(options.imgFormat, options.quality, outputStream);
        } finally {
            try {
                outputStream.close();
            } catch (IOException ioException) {
                Log.e("ImageCompress", "close failed", ioException);
            }
        }
    }

    private static int findBestSampleSize(
            int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        // Picks the largest power of two not exceeding the smaller shrink ratio, so the decoded
        // image stays at least as large as the target on both sides. A ratio below 2 gives 1.
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }

    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary,
                                           int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        // With only the primary side bounded, the primary bound is returned as-is, whatever the
        // actual size.
        if (maxSecondary == 0) {
            return maxPrimary;
        }

        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;

        // If the resized secondary is bigger than the max, recalculate the primary size based on
        // the secondary's maximum size.
        if (resized * ratio > maxSecondary) {
            // Example: an actual 4000 primary and 3000 secondary with bounds 2560 and 1440 give a
            // ratio of 0.75. Since 2560*0.75 = 1920 exceeds 1440, the result is 1440/0.75 = 1920.
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    private static String getFilePath(Context context, Uri mUri) {
        String filPath = null;
        // Only the content and file schemes are resolved. Any other scheme leaves the result null,
        // which compress treats as failure.
        if (CONTENT.equalsIgnoreCase(mUri.getScheme())) {
            // obtain uri local path from content provider here.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(mUri, filePathColumn, null, null, null);
            if (cursor == null)
                return null;
            try {
                // Only the first row is read, and the MediaStore DATA column holds the file path.
                if (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    filPath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        if (FILE.equalsIgnoreCase(mUri.getScheme())) {
            filPath = mUri.getPath();
        }
        return filPath;
    }
}
