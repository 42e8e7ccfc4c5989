/*
 * Glide-backed image loader for the game SDK: it loads the URL into the view and shows defaultRes
 * both while loading and when loading fails.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cmcm.cmgame.IImageLoader;

/**
 * Loads the game SDK's pictures with Glide.
 */
public class CmGameImageLoader implements IImageLoader {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(imageView);
    }
}
