/*
 * Single static helper that builds Glide request options and loads a url into an ImageView.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/** Loads an avatar with Glide, showing the placeholder until (or unless) it arrives. */
public class ImageLoader {
    public static void loadImage(Context context, ImageView view, String url, int placeholder, Transformation<Bitmap> transformation) {
        // The placeholder is also the error image, so a failed load leaves the placeholder shown.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        if (transformation != null) {
            options = options.transform(transformation);
        }
        try {
            Glide.with(context).load(url).apply(options).into(view);
        } catch (IllegalArgumentException e) {
            view.setImageResource(placeholder);
        }
    }
}
