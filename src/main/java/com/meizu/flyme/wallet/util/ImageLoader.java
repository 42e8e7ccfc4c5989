/*
 * Static Glide helpers. loadNormal loads a URL into an ImageView unchanged. displayPicR can round
 * the corners and reports success or failure to an optional listener, passing back the same URL
 * and view it was given.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Picture loading of the util code base, with Glide.
 */
public class ImageLoader {

    /**
     * Callback for displayPicR. Both methods receive the requested URL and the target view, and
     * failure also receives a reason text.
     */
    public interface ImageLoadingListener {
        void onLoadingComplete(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view, String failedReason);
    }

    public static void loadNormal(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** Loads a picture, rounded by {@code roundDp} when {@code round} is set, and reports the outcome. */
    public static void displayPicR(Context context, final String url, final ImageView view, boolean round, int roundDp,
                                   final ImageLoadingListener listener) {
        // Corners are rounded only when round is set and roundDp is positive. roundDp is converted
        // to pixels first, since RoundedCorners takes a pixel radius.
        RequestOptions options = round && roundDp > 0
                ? RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(context, roundDp))) : new RequestOptions();
        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    // Glide may report no exception, in which case the fixed text "failed" serves
                    // as the reason.
                    listener.onLoadingFailed(url, view, e == null ? "failed" : e.getMessage());
                }
                // Returning false lets Glide go on to update the target as usual, so the listener
                // only observes the outcome; the same holds for success.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingComplete(url, view);
                }
                return false;
            }
        }).into(view);
    }
}
