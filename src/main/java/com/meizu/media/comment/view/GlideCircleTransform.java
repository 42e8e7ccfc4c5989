/*
 * Glide transformation that centre-crops the source to its largest square, paints that square
 * through a clamped bitmap shader as a filled circle on a pooled bitmap and, when the border flag
 * is set, strokes a white ring over the edge. The border flag is the only state, and equals,
 * hashCode and the disk cache key all derive from it, so Glide treats two instances with the same
 * flag as one transformation and stores their output under one key.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/** Crops an avatar to a circle, with a thin light ring when asked. */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Shared borderless instance, built without a context.
     */
    public static final GlideCircleTransform instance = new GlideCircleTransform(null, false);

    private final boolean mBorder;

    public GlideCircleTransform(Context context, boolean border) {
        mBorder = border;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Side of the largest centred square; for a 300x200 source, size is 200, x is 50 and y is
        // 0, so columns 50 to 249 are kept.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        // The output is always size by size, taken from Glide's pool; outWidth and outHeight do
        // not change it.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorder) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setColor(Color.WHITE);
            ring.setStrokeWidth(2);
            // The stroke is centred on the path, so a width of 2 at radius r - 1 covers r - 2 to r
            // and stays inside the bitmap edge.
            canvas.drawCircle(r, r, r - 1, ring);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The flag is part of the key, so bordered and plain results of the same image are cached
        // apart.
        messageDigest.update(("comment.circle" + mBorder).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).mBorder == mBorder;
    }

    @Override
    public int hashCode() {
        return mBorder ? 1 : 0;
    }
}
