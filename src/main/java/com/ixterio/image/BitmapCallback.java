/*
 * Single-method callback that receives one Bitmap as its result.
 */
package com.ixterio.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onResult(Bitmap bitmap);
}
