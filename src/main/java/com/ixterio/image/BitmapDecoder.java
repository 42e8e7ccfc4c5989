package com.ixterio.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a source, sampled down to the request's size and then scaled to it. A disk-cached image is
 * already at its final size.
 */
final class BitmapDecoder {
    private BitmapDecoder() {
    }

    static Bitmap decode(ImageSource source, ImageRequest request, boolean fromDisk) {
        byte[] data = source.getData();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int w = request.targetWidth, h = request.targetHeight;
        if (!fromDisk && w > 0 && h > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) sample *= 2;
            opts.inSampleSize = sample;
            opts.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap != null && !fromDisk && w > 0 && h > 0 && (bitmap.getWidth() != w || bitmap.getHeight() != h)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return bitmap;
    }
}
