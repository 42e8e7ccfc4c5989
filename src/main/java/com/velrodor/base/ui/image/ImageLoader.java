package com.velrodor.base.ui.image;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** Loads a picture from a URL into a view through Picasso. */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static RequestCreator load(Context context, String url) {
        return Picasso.with(context).load(url == null || url.isEmpty() ? null : url);
    }
}
