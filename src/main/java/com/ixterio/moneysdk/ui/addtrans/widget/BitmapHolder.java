package com.ixterio.moneysdk.ui.addtrans.widget;

import android.graphics.Bitmap;

/**
 * A photo being shown and its rotation in degrees; the bitmap is null once the photo is deleted.
 */
public class BitmapHolder {
    private Bitmap bitmap;
    private final int rotation;

    public BitmapHolder(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getRotation() {
        return rotation;
    }
}
