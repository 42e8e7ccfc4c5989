/*
 * A text view that restyles itself from a table of theme names to style resources, switches its
 * text color by its own selected flag, and picks its background by name from a loaded drawable
 * set. The constructors register the "default" and "custom" style ids, then each theme entry point
 * reads CommentDataUtils.getCurrentTheme(). The theme is applied again on attach and after a
 * temporary detach, so a view that was off screen when the theme changed catches up. Text color
 * and background are recomputed only through their setters, each of which returns early when
 * nothing changed.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.DrawableItem;
import com.meizu.media.comment.util.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentTextView extends AppCompatTextView implements ThemeableView {

    private String mCurrentTheme;
    /**
     * Maps a theme name to a style resource id; a missing entry and an id of 0 both mean the theme
     * has no style for this view.
     */
    private HashMap<String, Integer> mThemeSet = new HashMap<>(5);

    private int mBackgroundSetResourceId;
    private ArrayList<DrawableItem> mBackgroundSets;
    private String mCurrentBackground;

    /**
     * Kept apart from View's own selected state: only setMzSelected changes it, and it alone
     * drives the text color choice.
     */
    private boolean mSelected = false;
    private int mSelectedColor = Color.BLACK;
    private int mUnSelectedColor = Color.BLACK;

    public CommentTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Inflated views look up theme styles through the commentViewTheme attribute, while the
     * one-argument constructor passes 0 and no attributes.
     */
    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.commentViewTheme);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Attribute styling runs first; the theme style applied below can then override what it
        // set.
        ThemeUtils.applyStyle_CommentTextView(this, attrs, 0);
        int[] themes = new int[] {0, 0};
        // The two-slot array is filled in place; its entries are registered only when the lookup
        // returns true, so otherwise no theme styles are known and applyTheme changes nothing.
        if (ThemeUtils.getTheme_CommentView(context, attrs, defStyle, themes)) {
            addTheme("default", themes[0]);
            addTheme("custom", themes[1]);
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
    public void applyTheme(String theme) {
        // The theme must be non-null, since equals is called on it; the same name twice in a row
        // is skipped.
        if (theme.equals(mCurrentTheme)) {
            return;
        }

        // The name is recorded even when it has no style, so repeating it later does nothing until
        // forceApplyTheme is called.
        mCurrentTheme = theme;

        Integer integer = mThemeSet.get(mCurrentTheme);
        // For example, a registered id of 0 for "default" leaves id at 0, and no style is applied.
        int id = (integer != null && integer != 0)? integer : 0;
        if (id != 0) {
            ThemeUtils.applyStyle_View(this, id);
            ThemeUtils.applyStyle_TextView(this, id);
            ThemeUtils.applyStyle_CommentTextView(this, null, id);
        }
    }

    /**
     * Same as applyTheme without the same-name check, so the style is reapplied even if the theme
     * name is unchanged.
     */
    public void forceApplyTheme(String theme) {
        mCurrentTheme = theme;

        Integer integer = mThemeSet.get(mCurrentTheme);
        int id = (integer != null && integer != 0)? integer : 0;
        if (id != 0) {
            ThemeUtils.applyStyle_View(this, id);
            ThemeUtils.applyStyle_TextView(this, id);
            ThemeUtils.applyStyle_CommentTextView(this, null, id);
        }
    }

    @Override
    public void addTheme(String theme, int value) {
        mThemeSet.put(theme, value);
    }

    public void setSelectedTextColor(int color) {
        if (mSelectedColor == color)
            return;

        mSelectedColor = color;
        updateTextColor();
    }

    public void setUnSelectedTextColor(int color) {
        if (mUnSelectedColor == color)
            return;

        mUnSelectedColor = color;
        updateTextColor();
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setMzSelected(boolean select) {
        if (mSelected == select)
            return;

        mSelected = select;
        updateTextColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * With mSelected true, mSelectedColor is used, otherwise mUnSelectedColor; both start as
     * black, so the text stays black until a setter gives one of them another color.
     */
    private void updateTextColor() {
        int textColor = mSelected ? mSelectedColor : mUnSelectedColor;
        setTextColor(textColor);
    }

    public void setBackgroundSets(int backgroundSetResourceId) {
        // The field starts at 0, so passing 0 first does not load anything.
        if (mBackgroundSetResourceId == backgroundSetResourceId)
            return;

        mBackgroundSetResourceId = backgroundSetResourceId;
        mBackgroundSets = DrawableItem.loadDrawableSet(getResources(), mBackgroundSetResourceId);
        updateBackground();
    }

    public void setCurrentBackground(String background) {
        if (mCurrentBackground != null && mCurrentBackground.equals(background))
            return;

        mCurrentBackground = background;
        updateBackground();
    }

    /**
     * Picks the item whose name matches mCurrentBackground and falls back to the first item when
     * no name is set or none matches: with items "a" and "b", "b" gives b and "c" gives a. With no
     * items loaded, the background is set to null.
     */
    private void updateBackground() {
        Drawable background = null;
        if (mBackgroundSets != null && mBackgroundSets.size() > 0) {
            if (mCurrentBackground != null && mCurrentBackground.length() > 0) {
                boolean loaded = false;
                for (DrawableItem item : mBackgroundSets) {
                    if (item != null && mCurrentBackground.equals(item.name)) {
                        background = item.getDrawable(getContext());
                        loaded = true;
                        break;
                    }
                }

                if (!loaded) {
                    background = mBackgroundSets.get(0).getDrawable(getContext());
                }
            } else {
                background = mBackgroundSets.get(0).getDrawable(getContext());
            }
        }
        setBackground(background);
    }
}
