/*
 * Draws a row of stars with a fractional rating. The empty star is drawn as a Drawable in every
 * slot. The full star is rasterized once at starSize and painted through a BitmapShader, so a
 * rectangle drawn with that paint reveals as much of the star as its width. onDraw lays out the
 * empty stars first, then fills whole and partial stars by translating the canvas star by star.
 * Left alignment is the default; only right gravity shifts the row.
 */
package com.velrodor.market.l2.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.velrodor.upstocksdk.R;

/**
 * 星星展示的View
 */
public class StarRatingView extends View {
    /**
     * 星星的间隙
     */
    private int starPadding = 0;
    /**
     * 星星的宽高
     */
    private int starSize;
    /**
     * 星星的数量
     */
    private int starCount = 3;
    /**
     * 选中星星的个数
     */
    private float starNumber = 0f;
    /**
     * 是否只能为整数
     */
    private boolean integerMark = true;
    /**
     * 背景图片
     */
    private Drawable emptyStarDrawable;
    /**
     * 前景星星的画笔
     */
    private Paint starPaint;
    /**
     * 前景星星图片
     */
    private Bitmap fullStarBitmap;
    /**
     * 对齐方式
     */
    private int gravity = Gravity.LEFT;

    public StarRatingView(Context context) {
        super(context);
        initResources(context);
    }

    /**
     * 初始化一些资源
     */
    private void initResources(Context context) {
        setClickable(true);
        Resources resources = context.getResources();
        // starSize must be read before toBitmap runs, since the bitmap is sized from it.
        starPadding = resources.getDimensionPixelSize(R.dimen.market_l2_star_padding);
        starSize = resources.getDimensionPixelSize(R.dimen.market_l2_star_width);
        emptyStarDrawable = ContextCompat.getDrawable(context, R.drawable.market_l2_star_empty);
        fullStarBitmap = toBitmap(ContextCompat.getDrawable(context, R.drawable.market_l2_star_full));

        starPaint = new Paint();
        starPaint.setAntiAlias(true);
        // The shader paints from the canvas origin with CLAMP edges, which is why onDraw
        // translates the canvas before each filled star instead of offsetting the rectangle.
        starPaint.setShader(new BitmapShader(fullStarBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    /**
     * 设置是否只能为整数
     */
    public void setIntegerMark(boolean flag){
        integerMark = flag;
    }

    /**
     * 有几个星星被选中
     */
    public void setStarNumber(float number) {
        if(integerMark){
            // Integer mode rounds up: 1.2 becomes 2.
            starNumber = (int)Math.ceil(number);
        }else{
            // Otherwise the value is rounded to one decimal: 1.26 gives round(12.6) = 13, so 1.3.
            starNumber = Math.round(number*10)*1.0f/10;
        }
        invalidate();
    }

    /**
     * 设置星星的总数量
     */
    public void setStarCount(int number) {
        // Triggers no redraw; the new count shows on the next invalidate.
        starCount = number;
    }

    /**
     * 设置星星的对齐方式
     */
    public void setGravity(int xGravity) {
        gravity = xGravity;
    }

    public float getStarNumber() {
        return starNumber;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, while height is always starSize, ignoring the height
        // spec and vertical padding.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = starSize;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(fullStarBitmap == null || emptyStarDrawable == null) {
            return;
        }

        int right = 0;
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            // Shifts the row so the last star ends at the right padding: width 200, starSize 20,
            // starPadding 5, 3 stars gives 200 - 75 + 5 = 130, so the stars span 130 to 200.
            right = getWidth() - getPaddingRight() - (starSize + starPadding) * starCount + starPadding;
        }

        // Empty stars go first, so the filled portions drawn later cover them.
        for (int i = 0; i < starCount; i++) {
            emptyStarDrawable.setBounds(right + i * (starSize + starPadding), 0, right + i * (starSize + starPadding) + starSize, starSize);
            emptyStarDrawable.draw(canvas);
        }

        canvas.translate(right, 0);
        // Above 1, the first star is full and the rest are filled slot by slot; at 1 or below, a
        // single partial rectangle is enough.
        if (starNumber > 1) {
            canvas.drawRect(0, 0, starSize, starSize, starPaint);
            if (starNumber - (int)starNumber == 0) {
                // Whole ratings: 3 fills slot 0 here and slots 1 and 2 in the loop.
                for (int i = 1; i < starNumber; i++) {
                    canvas.translate(starSize + starPadding, 0);
                    canvas.drawRect(0, 0, starSize, starSize, starPaint);
                }
            } else {
                // Fractional ratings: for 2.5 the loop fills slot 1, giving two full stars, and
                // the next slot gets the partial fill; for 1.5 the loop is skipped.
                for (int i = 1; i < starNumber - 1; i++) {
                    canvas.translate(starSize + starPadding, 0);
                    canvas.drawRect(0, 0, starSize, starSize, starPaint);
                }
                canvas.translate(starSize + starPadding, 0);
                // The fraction is rounded to one decimal again, so 0.5 fills half of the starSize
                // width.
                canvas.drawRect(0, 0, Math.round((starNumber - (int)starNumber) * 10) * 1.0f/10 * starSize, starSize, starPaint);
            }
        } else {
            // A rating of 0 draws an empty rectangle, and 1 fills the whole first star.
            canvas.drawRect(0, 0, starSize * starNumber, starSize, starPaint);
        }
    }

    /**
     * Renders the drawable into a starSize square bitmap; a null drawable yields null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize, starSize);
        drawable.draw(canvas);
        return bitmap;
    }
}
