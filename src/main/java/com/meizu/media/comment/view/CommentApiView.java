/*
 * Gives a plain View whose style follows the app-wide theme name. init reads a default and a
 * custom style id through ThemeUtils and stores them under "default" and "custom". The current
 * name from CommentDataUtils is applied again on attach and after temporary detach, so a theme
 * change made while detached is picked up.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeUtils;

import java.util.HashMap;

/**
 * It saves the obtained theme ids and applies the style of the current theme
 * in {@link #applyTheme(String)}.
 * It will apply itself when the theme has been changed
 *
 */
public class CommentApiView extends View implements ThemeableView {

    private String mCurrentTheme;
    /**
     * Maps a theme name to a style resource id; a missing or 0 entry means that theme leaves the
     * view unchanged.
     */
    private HashMap<String,Integer> mThemeSet = new HashMap<>(5);

    public CommentApiView(final Context context) {
        super(context);
        init(context, null, 0);
    }

    public CommentApiView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.commentViewTheme);
    }

    public CommentApiView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // Slot 0 receives the default style id and slot 1 the custom one.
        int[] themes = new int[]{0,0};

        boolean res = ThemeUtils.getTheme_CommentView(context ,attrs, defStyleAttr,themes);
        // If ThemeUtils reports failure, no themes are registered and init applies nothing.
        if(res) {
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
    public void applyTheme(final String theme) {
        // The theme argument must be non-null, because equals is called on it; applying the same
        // name again does nothing.
        if (theme.equals(mCurrentTheme)) {
            return;
        }

        mCurrentTheme = theme;
        int themeId = 0;
        final Integer id = mThemeSet.get(mCurrentTheme);
        // mCurrentTheme is updated even when no style exists, so a repeated call with that name
        // will not retry.
        if(id != null && id!=0){
            themeId = id;
        }

        if(themeId != 0) {
            ThemeUtils.applyStyle_View(this, themeId);
        }
    }

    @Override
    public void addTheme(final String themeName, final int style) {
        mThemeSet.put(themeName, style);
    }
}
