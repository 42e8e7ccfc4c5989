/*
 * Glide bitmap transformation that center-crops an image to the requested size and then draws it
 * with rounded corners of a fixed pixel radius. setNeedCorner can keep any corner square. The
 * public static flags only seed the per-instance flags when an instance is created, so changing
 * them later leaves existing instances as they are. The radius and the four flags also go into the
 * disk cache key, so differently configured transforms of the same image are cached apart.
 */
package com.meizu.flyme.wallet.card.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Each instance keeps its own radius and corner flags. The static flags below only give
     * the initial corner flags of a new instance.
     */
    private float radius;

    // 默认四角都需要弧角
    public static boolean isLeftTop = true;
    public static boolean isRightTop = true;
    public static boolean isLeftBottom = true;
    public static boolean isRightBotoom = true;

    /**
     * Copied from the static flags when the instance is created; later changes to the static flags
     * are not seen here.
     */
    private boolean leftTop = isLeftTop;
    private boolean rightTop = isRightTop;
    private boolean leftBottom = isLeftBottom;
    private boolean rightBottom = isRightBotoom;

    public GlideRoundTransform() {
        // The default radius is 4 dp.
        this(4);
    }

    public GlideRoundTransform(int dp) {
        // The dp value is converted to pixels once here, through the application context.
        radius = DisplayUtils.dp2px(InitApp.getAppContext(), dp);
    }

    /**
     * 设置四角的弧角属性
     **/
    public void setNeedCorner(boolean isLeftTop, boolean isRightTop,
                              boolean isLeftBottom, boolean isRightBotoom) {
        this.leftTop = isLeftTop;
        this.rightTop = isRightTop;
        this.leftBottom = isLeftBottom;
        this.rightBottom = isRightBotoom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                               int outHeight) {
        // Center-cropping first makes the rounded rectangle cover exactly the output size.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform,
                outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        // A recycled bitmap of matching size from Glide's pool is reused when there is one;
        // otherwise a new one is allocated. ARGB_8888 lets the cut corners stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source pixels wherever a shape is drawn, so the round rect and the
        // corner squares below show the image and not a flat color.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        if (!leftTop) {// 左上角不需要弧角
            // A radius-sized square drawn over a corner with the same shader refills the area the
            // rounding cut away, making that corner square again.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!rightTop) {// 右上角不需要弧角
            // Example: on a 100 px wide bitmap with radius 12, this square spans x from 88 to 100
            // and y from 0 to 12.
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(),
                    radius, paint);
        }
        if (!leftBottom) {// 左下角不需要弧角
            canvas.drawRect(0, canvas.getHeight() - radius, radius,
                    canvas.getHeight(), paint);
        }
        if (!rightBottom) {// 右下角不需要弧角
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight()
                    - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return result;
    }

    /**
     * Adds the class name, the radius and the corner flags to the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius + leftTop + rightTop
                + leftBottom + rightBottom).getBytes(Key.CHARSET));
    }

}
