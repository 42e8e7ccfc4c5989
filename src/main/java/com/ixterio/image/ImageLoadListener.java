package com.ixterio.image;

import android.graphics.Bitmap;

/**
 * Told when a request for a view ends; the bitmap is null when loading failed. Returning true means the
 * listener has shown the result itself.
 */
public interface ImageLoadListener {
    boolean onLoaded(Bitmap bitmap);
}
