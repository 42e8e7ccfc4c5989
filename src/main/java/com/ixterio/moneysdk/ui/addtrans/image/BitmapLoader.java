/*
 * Decodes an image from a content uri in two passes: the first reads only its size, and the second
 * decodes it with the smallest power-of-two sample factor that keeps both sides within maxSide and
 * the pixel count within maxPixels.
 */
package com.ixterio.moneysdk.ui.addtrans.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes a photo no larger than maxSide on its long side and maxPixels in all; null when it cannot be read.
 */
public class BitmapLoader {

    private BitmapLoader() {
    }

    public static Bitmap decodeBitmap(int maxSide, int maxPixels, Uri uri, ContentResolver resolver) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only the size is read in this pass, and no pixels are allocated.
            opts.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            int sample = 1;
            // Example with 4000x3000, maxSide 1024 and maxPixels 2097152: sample 2 gives 2000
            // wide, which is too big, and sample 4 gives 1000x750, so 4 is used; the long cast
            // keeps the pixel product from overflowing int.
            while (opts.outWidth / sample > maxSide || opts.outHeight / sample > maxSide
                    || (long) (opts.outWidth / sample) * (opts.outHeight / sample) > maxPixels) {
                sample *= 2;
            }
            // New options, so the second pass decodes pixels instead of only the bounds.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            // The first stream was used up by the bounds pass, so the uri is opened again.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable uri or a decode error, gives null instead of an
            // exception.
            return null;
        }
    }
}
