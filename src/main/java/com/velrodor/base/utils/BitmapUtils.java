package com.velrodor.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Bitmap helpers. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Decodes a picture file at the screen's density; null when it is no picture. */
    public static Bitmap decodeFile(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
