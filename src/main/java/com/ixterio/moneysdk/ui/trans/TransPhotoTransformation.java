/*
 * Crops the middle square of a bitmap and draws it with rounded corners into a new bitmap, which
 * it returns.
 */
package com.ixterio.moneysdk.ui.trans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.ixterio.imagefilter.ImageProcessor;

/**
 * The thumbnail of a transaction photo in the list: cropped to a centred square with rounded corners.
 */
public class TransPhotoTransformation implements ImageProcessor {

    private final float radius;

    public TransPhotoTransformation(Context context) {
        // 4 dp in pixels, e.g. 12 at density 3.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 400x300 bitmap gives size 300 and a crop starting at x 50, y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        return out;
    }

    @Override
    public String getName() {
        return "trans_photo_round";
    }
}
