package com.ixterio.image;

import android.graphics.drawable.Drawable;

/**
 * Makes a drawable from raw image data that is not a still bitmap (for example an animated image).
 */
public interface DrawableProvider {
    Drawable createDrawable(Object data);
}
