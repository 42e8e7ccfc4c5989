/*
 * Adds two things to an ImageButton: theme switching and choosing its image by name. Themes work
 * as in the other themeable views, with a "default" and a "custom" style id registered from
 * ThemeUtils. applyTheme pushes the view, image and button styles and sets up the split-bar
 * ripple. setSrcSets loads a list of DrawableItem from a resource, setCurrentSrc picks one by
 * name, and updateSrc resolves the pair into the shown drawable. The ripple is set up again after
 * every layout pass.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.DrawableItem;
import com.meizu.media.comment.util.ThemeUtils;

import flyme.support.v7.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentImageButton extends ImageButton implements ThemeableView {

    private HashMap<String, Integer> mThemeSet;
    private String mCurrentTheme;

    private int mSrcSetResourceId;
    private ArrayList<DrawableItem> mSrcSets;
    private String mCurrentSrc;

    public CommentImageButton(Context context) {
        super(context);
        mThemeSet = new HashMap<String, Integer>(5);
        init(context, null, 0);
    }

    public CommentImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThemeSet = new HashMap<String, Integer>(5);
        // Both constructors that take attributes pass R.attr.commentViewTheme to init, whatever
        // defStyleAttr was given to the superclass.
        init(context, attrs, R.attr.commentViewTheme);
    }

    public CommentImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThemeSet = new HashMap<String, Integer>(5);
        init(context, attrs, R.attr.commentViewTheme);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Runs with style 0 before any theme is registered.
        ThemeUtils.applyStyle_CommentImageButton(this, 0);
        int[] style = {0, 0};
        if (ThemeUtils.getTheme_CommentView(context, attrs, defStyleAttr, style)) {
            addTheme("default", style[0]);
            addTheme("custom", style[1]);
            applyTheme(CommentDataUtils.getCurrentTheme());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme(CommentDataUtils.getCurrentTheme());
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        applyTheme(CommentDataUtils.getCurrentTheme());
    }

    @Override
    public void applyTheme(String themeStyleName) {
        // The image, button and ripple setup is skipped when the name has not changed;
        // forceApplyTheme is the way to restyle anyway.
        if (themeStyleName.equals(mCurrentTheme)) {
            return;
        }
        mCurrentTheme = themeStyleName;
        Integer style = mThemeSet.get(mCurrentTheme);
        if (style != null && style != 0) {
            ThemeUtils.applyStyle_View(this, style);
            ThemeUtils.applyStyle_ImageView(this, style);
            ThemeUtils.applyStyle_CommentImageButton(this, style);
        }
        // The ripple is set up even when no style id is found for the name.
        ResourceUtils.setupRippleStyleInSplitBar(this);
    }

    // 即使主题未变也重新应用样式
    public void forceApplyTheme(String themeStyleName){
        mCurrentTheme = themeStyleName;
        Integer style = mThemeSet.get(mCurrentTheme);
        if (style != null && style != 0) {
            ThemeUtils.applyStyle_View(this, style);
            ThemeUtils.applyStyle_ImageView(this, style);
            ThemeUtils.applyStyle_CommentImageButton(this, style);
        }
        ResourceUtils.setupRippleStyleInSplitBar(this);
    }

    @Override
    public void addTheme(String themeStyleName, int themeStyleId) {
        this.mThemeSet.put(themeStyleName, themeStyleId);
    }

    /**
     * set image src srtings xml
     * @param id id
     */
    public void setSrcSets(int id) {
        // mSrcSetResourceId starts at 0, so a call with id 0 on a new button returns here and
        // loads nothing.
        if (mSrcSetResourceId == id) {
            return;
        }
        mSrcSetResourceId = id;
        mSrcSets = DrawableItem.loadDrawableSet(getResources(), mSrcSetResourceId);
        updateSrc();
    }

    public void setCurrentSrc(String src) {
        // A null src always passes this check; updateSrc then treats it as "no name" and shows the
        // first drawable.
        if (mCurrentSrc != null && mCurrentSrc.equals(src)) {
            return;
        }
        mCurrentSrc = src;
        updateSrc();
    }

    /**
     * Shows the item whose name matches mCurrentSrc, otherwise the first item; with a null or
     * empty set, the image is cleared. For example, with items "a" and "b", the name "b" shows b,
     * while "c" or null shows a.
     */
    private void updateSrc() {
        Drawable drawable = null;
        if (mSrcSets != null && mSrcSets.size() > 0) {
            boolean showed = false;
            if (mCurrentSrc != null && mCurrentSrc.length() > 0) {
                for (DrawableItem item : mSrcSets) {
                    if (item != null && mCurrentSrc.equals(item.name)) {
                        drawable = item.getDrawable(getContext());
                        showed = true;
                        break;
                    }
                }
            }
            if (!showed) {
                drawable = mSrcSets.get(0).getDrawable(getContext());
            }
        }
        setImageDrawable(drawable);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    /**
     * 重新设置背景涟漪样式
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ResourceUtils.setupRippleStyleInSplitBar(this);
    }
}
