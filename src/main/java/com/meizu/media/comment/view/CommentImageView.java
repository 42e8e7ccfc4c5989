/*
 * An image view whose look follows a named theme, whose picture can be picked by name from a
 * drawable set, and which can be dimmed by a mask color, cropped toward the top and overlaid with
 * a corner badge bitmap. The constructor fills a theme-to-style map and applies the current theme,
 * and the theme is applied again on attach and after a temporary detach. setSrcSets and
 * setCurrentSrc both go through updateSrc into setImageDrawable, which records the intrinsic size
 * that configureBounds later reads. Runnables posted while detached are held in a queue and handed
 * to the real message queue on attach.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.DrawableItem;
import com.meizu.media.comment.util.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentImageView extends AppCompatImageView implements ThemeableView{

    /**
     * Maps a theme name to a style resource; a missing entry or 0 means that theme leaves the view
     * unchanged.
     */
    private HashMap<String, Integer> mThemeSet = new HashMap<String, Integer>(5);
    private String mCurrentTheme;
    private String mCurrentSrc;
    private boolean mMask;
    private int mMaskColor;
    private int mSrcSetResourceId;
    private ArrayList<DrawableItem> mSrcSets;
    /**
     * Runnables posted while not attached, kept in post order until onAttachedToWindow forwards
     * them.
     */
    private List<Runnable> postQueue = new ArrayList<Runnable>();

    private Matrix mCropMatrix;
    /**
     * The scale type last set through setScaleType, which resetScaleType restores after
     * flashScaleType.
     */
    private ScaleType mOriginScaleType;

    private boolean mCrop2Top;
    /**
     * Intrinsic size of the current drawable, or -1 when there is none; configureBounds does
     * nothing unless both values are positive.
     */
    private int mDrawableWidth;
    private int mDrawableHeight;

    /**
     * Badge bitmap drawn over the bottom-right corner in onDraw; this view recycles it when it is
     * replaced.
     */
    private Bitmap mSubBitmap;

    public CommentImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CommentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CommentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mOriginScaleType = ScaleType.FIT_CENTER;
        mCrop2Top = false;
        // A drawable that the layout's src set during the super constructor keeps its size.
        if (getDrawable() == null) {
            mDrawableWidth = -1;
            mDrawableHeight = -1;
        }
        mMaskColor = getResources().getColor(R.color.imageview_mask_default_night);
        mCropMatrix = new Matrix();
        // Replaces the FIT_CENTER default with whatever scale type the super constructor set from
        // the layout.
        mOriginScaleType = getScaleType();

        ThemeUtils.applyStyle_CommentImageView(this, attrs, 0);

        int[] themeValues = new int[]{0,0};
        // Only when the attributes supply theme styles are the two keys registered and the theme
        // applied now; otherwise the map stays empty and later applyTheme calls only record the
        // name.
        if (ThemeUtils.getTheme_CommentView(
                context,
                attrs,
                defStyleAttr,
                themeValues
        )){
            addTheme("default", themeValues[0]);
            addTheme("custom", themeValues[1]);
            applyTheme(CommentDataUtils.getCurrentTheme());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme(CommentDataUtils.getCurrentTheme());
        if (postQueue != null){
            // Forwards runnables queued while detached in the order they were posted, then empties
            // the queue so each runs once.
            for (int i = 0; i < postQueue.size(); i++){
                super.post(postQueue.get(i));
            }
            postQueue.clear();
        }
    }

    @Override
    public boolean post(Runnable action) {
        // While detached, the action is queued rather than posted and true is returned, so callers
        // cannot tell it is not yet scheduled.
        if (isAttachedToWindow()) {
            return super.post(action);
        }else {
            if (postQueue != null){
                postQueue.add(action);
            }
            return true;
        }
    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        // Removes the action from both places it may be held, the message queue and the detached
        // queue, and returns true if either held it.
        boolean removeCallback = super.removeCallbacks(action);
        if (postQueue != null){
            removeCallback |= postQueue.remove(action);
        }
        return removeCallback;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        applyTheme(CommentDataUtils.getCurrentTheme());
    }

    @Override
    public void applyTheme(String theme) {
        // theme must not be null; asking again for the current theme returns at once, and an
        // unknown name still becomes current but applies nothing.
        if (theme.equals(mCurrentTheme)){
            return;
        }
        mCurrentTheme = theme;
        int style = 0;
        Integer themeStyle = mThemeSet.get(mCurrentTheme);
        if (themeStyle != null && themeStyle.intValue() != 0){
            style = themeStyle.intValue();
        }
        if (style != 0){
            // All three levels receive the same style resource, from the View level to this class.
            ThemeUtils.applyStyle_View(this, style);
            ThemeUtils.applyStyle_ImageView(this, style);
            ThemeUtils.applyStyle_CommentImageView(this, null, style);
        }
    }

    @Override
    public void addTheme(String key, int style) {
        mThemeSet.put(key, style);
    }

    public void setSrcSets(int srcSetResId){
        // Repeating the current id skips the reload; because the field starts at 0, passing 0
        // before any other id does nothing.
        if (mSrcSetResourceId == srcSetResId) {
            return;
        }
        mSrcSetResourceId = srcSetResId;
        mSrcSets = DrawableItem.loadDrawableSet(getResources(), mSrcSetResourceId);
        updateSrc();
    }

    public void setCurrentSrc(String srcName) {
        if (mCurrentSrc != null && mCurrentSrc.equals(srcName)) {
            return;
        }
        mCurrentSrc = srcName;
        updateSrc();
    }

    public String getCurrentSrc() {
        return mCurrentSrc;
    }

    private void updateSrc() {
        Drawable drawable = null;
        if (mSrcSets != null && mSrcSets.size() > 0) {
            // A name selects the first item with that name; an unknown or empty name falls back to
            // the first item in the set.
            if (mCurrentSrc != null && mCurrentSrc.length() > 0) {
                boolean find = false;
                for (DrawableItem item : mSrcSets) {
                    if (item != null && mCurrentSrc.equals(item.name)) {
                        find = true;
                        drawable = item.getDrawable(getContext());
                        break;
                    }
                }
                if (!find) {
                    drawable = mSrcSets.get(0).getDrawable(getContext());
                }
            } else {
                drawable = mSrcSets.get(0).getDrawable(getContext());
            }
        }
        // With no set loaded, or an empty one, null is passed and the image is cleared.
        setImageDrawable(drawable);
    }

    public void setMaskEnable(boolean enable) {
        if (mMask == enable) {
            return;
        }
        mMask = enable;
        if (mMask) {
            // The mask works through the view's color filter, so a color given to setMaskColor
            // while the mask is on shows only after the mask is turned off and on again.
            setColorFilter(mMaskColor);
        } else {
            clearColorFilter();
        }
    }

    public void setMaskColor(int maskColor) {
        mMaskColor = maskColor;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            // Copies the view's current color filter onto the new drawable so that an enabled mask
            // also covers images swapped in later.
            drawable.setColorFilter(getColorFilter());

            mDrawableWidth = drawable.getIntrinsicWidth();
            mDrawableHeight = drawable.getIntrinsicHeight();
        } else {
            mDrawableWidth = -1;
            mDrawableHeight = -1;
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Crop-to-top recomputes the matrix only on a frame change and only in MATRIX scale type;
        // other scale types keep the platform's own placement.
        boolean changed = super.setFrame(l, t, r, b);
        if (mCrop2Top) {
            ScaleType currentScaleType = getScaleType();
            if (currentScaleType == ScaleType.MATRIX) {
                configureBounds();
            }
        }
        return changed;
    }

    public void setCrop2Top(boolean isCrop) {
        mCrop2Top = isCrop;
    }

    private void configureBounds() {
        if (mDrawableWidth <= 0 || mDrawableHeight <= 0) {
            return;
        }
        mCropMatrix.reset();

        final int dw = mDrawableWidth;
        final int dh = mDrawableHeight;
        final int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vheight = getHeight() - getPaddingTop() - getPaddingBottom();

        float scale;
        float dx = 0, dy = 0;

        // Compares aspect ratios by cross-multiplying. A 200x100 image in a 100x100 view gives
        // 20000 > 10000, so the height fits at scale 1 and dx = (100 - 200) * 0.5 = -50 centers
        // it; a 100x200 image takes the else branch with scale 1 and dy = (100 - 200) * 0.5 / 4 =
        // -12.5.
        if (dw * vheight > vwidth * dh) {
            scale = (float) vheight / dh;
            dx = (vwidth - dw * scale) * 0.5f;
        } else {
            scale = (float) vwidth / dw;
            // keep the image near the top: only an eighth of the overflow is shifted up
            dy = (vheight - dh * scale) * 0.5f / 4.0f;
        }

        mCropMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels; -12.5 becomes -12 because Math.round rounds halves
        // up.
        mCropMatrix.postTranslate(Math.round(dx), Math.round(dy));
        setImageMatrix(mCropMatrix);
    }

    public void setDrawableSub(int resId) {
        // The old badge is recycled first, so passing -1 removes the badge and frees its pixels.
        if (mSubBitmap != null && !mSubBitmap.isRecycled()) {
            mSubBitmap.recycle();
            mSubBitmap = null;
        }
        if (resId == -1) {
            return;
        }
        mSubBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSubBitmap == null) {
            return;
        }
        Paint paint = new Paint();
        // Places the badge so that its right and bottom edges meet the canvas's, regardless of
        // padding and the image matrix.
        int x = canvas.getWidth() - mSubBitmap.getWidth();
        int y = canvas.getHeight() - mSubBitmap.getHeight();
        canvas.drawBitmap(mSubBitmap, x, y, null);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        mOriginScaleType = scaleType;
    }

    @Deprecated
    public void flashScaleType(ScaleType scaleType) {
        // Changes the scale type without recording it, so that resetScaleType can undo the change.
        super.setScaleType(scaleType);
    }

    @Deprecated
    public void resetScaleType() {
        ScaleType currentScaleType = getScaleType();
        // Calls super only when the type differs, which avoids a redundant set.
        if (mOriginScaleType != currentScaleType) {
            super.setScaleType(mOriginScaleType);
        }
    }
}
