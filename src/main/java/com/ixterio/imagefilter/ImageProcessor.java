/*
 * Contract for a named step that turns one Bitmap into another.
 */
package com.ixterio.imagefilter;

import android.graphics.Bitmap;

public interface ImageProcessor {
    Bitmap process(Bitmap bitmap);

    String getName();
}
