package com.meizu.sharewidget.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Fits an app icon into the grid's icon size; with stroke set it also gets a thin outline, which
 * keeps light icons apart from a light panel.
 */
public class StrokeDrawableUtils {

    public static Drawable createStrokeDrawable(Drawable icon, int width, int height, Resources res, boolean stroke) {
        if (icon == null || width <= 0 || height <= 0) {
            return icon;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        if (stroke) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(Color.argb(0x1F, 0, 0, 0));
            canvas.drawRoundRect(new RectF(0.5f, 0.5f, width - 0.5f, height - 0.5f), width / 5f, height / 5f, paint);
        }
        return new BitmapDrawable(res, bitmap);
    }
}
