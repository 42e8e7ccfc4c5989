/*
 * Loads card images from a URL into ImageViews through Glide and can prefetch them into Glide's
 * cache. The shorter loadImage overloads fill in defaults (whole screen width, no rounding, high
 * priority, the default image placeholder), and all of them end in the seven-argument form. That
 * form picks a path by whether the bean gives a positive width and height. Without them it loads a
 * bitmap and redraws it in the target. With them it sizes the request from the screen width and
 * lets Glide load straight into the view. downloadImage runs the prefetch on a background
 * executor.
 */
package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.GlideOptions;

import java.io.File;

public class ImageLoader {

    private static final String TAG = ImageLoader.class.getSimpleName();

    public static void loadImage(Context context, CardImageBean cardImageBean, ImageView imgView) {
        loadImage(context, cardImageBean, imgView, 1);
    }

    public static void loadImage(Context context, CardImageBean cardImageBean, ImageView imgView, int portionOfScreen) {
        loadImage(context, cardImageBean, imgView, portionOfScreen, 0);
    }

    public static void loadImage(Context context, CardImageBean cardImageBean, ImageView imgView,
                                 int portionOfScreen, int roundCorner) {
        loadImage(context, cardImageBean, imgView, portionOfScreen, roundCorner, Priority.HIGH);
    }

    public static void loadImage(Context context, CardImageBean cardImageBean, ImageView imgView,
                                 int portionOfScreen, int roundCorner, Priority priority) {
        loadImage(context, cardImageBean, imgView, portionOfScreen, roundCorner, priority, com.mini.keeper.R.mipmap.ic_default_image);
    }
    /**
     *
     * @param context
     * @param cardImageBean 图片
     * @param imgView 控件
     * @param portionOfScreen 占屏幕几分之一，1表示占屏幕，2表示占1/2
     * @param roundCorner >0 表示需要圆角，否则不需要圆角
     */
    public static void loadImage(Context context, CardImageBean cardImageBean, ImageView imgView, int portionOfScreen,
                                 int roundCorner, Priority priority, @DrawableRes int placeholder) {
        // A null context, bean or view, or an empty URL, stops here. The view, if there is one,
        // shows the placeholder, and a placeholder of 0 means none is set.
        if (context == null || cardImageBean == null || TextUtils.isEmpty(cardImageBean.getUrl()) || imgView == null) {
            Log.e(TAG, "loadImage params is null");
            if (null != imgView && placeholder != 0) {
                imgView.setImageResource(placeholder);
            }
            return;
        }
        // Without a positive width and height no target size can be computed, so Glide sizes the
        // load from the view.
        if (cardImageBean.getHeight() <= 0 || cardImageBean.getWidth() <= 0) {
            if (roundCorner > 0) {
                // GlideRoundTransform rounds the decoded bitmap, and setResource then redraws it
                // through getRoundedCornerBitmap with the same radius converted to pixels.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .transform(new GlideRoundTransform(roundCorner))
                        .priority(priority);
                if (placeholder != 0) {
                    // A nonzero placeholder is shown while loading, on error and when the model is
                    // null.
                    options.error(placeholder).fallback(placeholder).placeholder(placeholder);
                }
                Glide.with(context).asBitmap().load(cardImageBean.getUrl()).apply(options).into(new BitmapImageViewTarget(imgView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // A null resource leaves the view as it was.
                        if (resource != null) {
                            Bitmap bitmap = getRoundedCornerBitmap(resource, DisplayUtils.dp2px(context, roundCorner));
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            } else {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().priority(priority);
                if (placeholder != 0) {
                    options.error(placeholder).fallback(placeholder).placeholder(placeholder);
                }
                Glide.with(context).asBitmap().load(cardImageBean.getUrl()).apply(options).into(new BitmapImageViewTarget(imgView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource != null) {
                            // roundCorner is at most 0 on this path, so the pixel radius is not
                            // positive and the copy keeps square corners.
                            Bitmap bitmap = getRoundedCornerBitmap(resource, DisplayUtils.dp2px(context, roundCorner));
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        } else {
            int screenWidth = ScreenUtils.getScreenWidth();
            // A portion of 1, 0 or less counts as the full screen width, which also avoids
            // dividing by zero.
            int viewWidth = screenWidth / (portionOfScreen <= 1 ? 1 : portionOfScreen);
            int actualWidth = Math.min(viewWidth, cardImageBean.getWidth());
            int actualHeight = cardImageBean.getHeight();
            if (actualWidth < cardImageBean.getWidth()) {
                // When the image is wider than its share of the screen, the height shrinks by the
                // same ratio to keep the aspect ratio. Example: a 1080 px screen with portion 2
                // gives 540, so an 800x400 image becomes 540x270 with integer division. A narrower
                // image keeps its own size.
                actualHeight = (actualHeight * actualWidth) / cardImageBean.getWidth();
            }
            Log.d(TAG, "loadImage url = " + cardImageBean.getUrl() + ", " + actualWidth + "*" + actualHeight);
            if (roundCorner > 0) {
                RequestOptions options = new RequestOptions()
                        .transform(new GlideRoundTransform(roundCorner))
                        .override(actualWidth, actualHeight)
                        .priority(priority);
                if (placeholder != 0) {
                    options.error(placeholder).fallback(placeholder).placeholder(placeholder);
                }
                Glide.with(context).load(cardImageBean.getUrl()).apply(options).into(imgView);
            } else {
                RequestOptions options = new RequestOptions().override(actualWidth, actualHeight).priority(priority);
                if (placeholder != 0) {
                    options.error(placeholder).fallback(placeholder).placeholder(placeholder);
                }
                Glide.with(context).load(cardImageBean.getUrl()).apply(options).into(imgView);
            }
        }
    }

    /**
     * 获取圆角位图的方法
     *
     * @param bitmap 需要转化成圆角的位图
     * @param pixels 圆角的度数，数值越大，圆角越大
     * @return 处理后的圆角位图
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        // The result is always a new ARGB_8888 bitmap of the source size; the source bitmap is
        // only read.
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);
        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears to fully transparent, so the area outside the rounded rect stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps source pixels only where the rounded rect was drawn, so the gray color
        // serves only as an opaque mask and never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return croppedBitmap;
    }

    public static void downloadImage(Context context, CardImageBean cardImageBean) {
        if (null == cardImageBean) return;
        downloadImage(context, cardImageBean.getUrl());
    }

    public static void downloadImage(Context context, String url) {
        if (null == context || TextUtils.isEmpty(url)) return;
        // submit().get() blocks until the load ends, so both fetches run on the cached executor
        // and not on the caller's thread.
        ThreadUtils.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    // onlyRetrieveFromCache makes this fail when the image is not cached, and the
                    // empty catch treats any such failure as a cache miss.
                    file = Glide.with(context).downloadOnly().load(url).apply(new GlideOptions()
                            .onlyRetrieveFromCache(true)).submit().get();
                } catch (Exception e) {
                }
                if (null == file) { // 如果缓存中不存在，从网络上拿
                    Drawable drawable = null;
                    try {
                        // Loading through Glide fills Glide's cache as well; the drawable itself
                        // is used only for the log line.
                        drawable = Glide.with(context).load(url).submit().get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != drawable) {
                        Log.d(TAG, "get image from network success");
                    } else {
                        Log.d(TAG, "get image from network failed");
                    }
                } else {
                    Log.d(TAG, "get image from cache success");
                }
            }
        });
    }
}
