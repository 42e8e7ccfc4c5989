package com.obtarel.credit.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** Scales a photo down to fit a size before upload, and stores it. */
public class ImageFactory {
    public Bitmap ratio(Bitmap image, float maxWidth, float maxHeight) {
        if (image == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / image.getWidth(), maxHeight / image.getHeight()));
        if (scale >= 1f) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)), true);
    }

    /** Writes the bitmap as JPEG; FileNotFoundException when the file cannot be written. */
    public void storeImage(Bitmap bitmap, String path) throws FileNotFoundException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                // written already
            }
        }
    }
}
