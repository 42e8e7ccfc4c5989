/*
 * Decodes an image file in two passes: bounds first, then pixels at the largest power-of-two
 * sample that keeps both sides at least the requested size.
 */
package com.obtarel.credit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes an image file at a size near the view's. */
public class ImageTool {
    public static Bitmap ratio(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving still meets both targets. For example,
        // 4000x3000 with a 1000x700 target stops at 4 (1000x750), because 8 would give 500x375. A
        // target of zero or less keeps the sample at 1.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
