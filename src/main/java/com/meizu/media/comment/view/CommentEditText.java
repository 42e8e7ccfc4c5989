/*
 * Extends ImeEditText with the same name-to-style theming as CommentApiView, and applies both view
 * and text styles. setBackground is overridden to keep the existing padding when a new drawable is
 * set.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeUtils;

import java.util.HashMap;

public class CommentEditText extends ImeEditText implements ThemeableView{

    private String mCurrentTheme;
    private HashMap<String,Integer> mThemeSet = new HashMap<>(5);

    public CommentEditText(final Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * This constructor does not call init, so only the one- and two-argument constructors register
     * themes.
     */
    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        // The super constructor gets defStyleAttr 0, while theme lookup in init uses
        // R.attr.commentViewTheme.
        this(context, attrs, 0);
        init(context, attrs, R.attr.commentViewTheme);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        int[] themes = new int[]{0,0};

        boolean res = ThemeUtils.getTheme_CommentView(context ,attrs, defStyleAttr,themes);
        if(res) {
            addTheme("default", themes[0]);
            addTheme("custom", themes[1]);
            applyTheme(CommentDataUtils.getCurrentTheme());
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // The padding is read before super.setBackground, which can replace it with the drawable's
        // own padding.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        super.setBackground(background);
        //防止setBackground后padding = 0
        if(paddingLeft!=0 || paddingTop!=0 || paddingRight!=0 || paddingBottom!=0)
            setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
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
        // Like CommentApiView, it needs a non-null name and skips a name that is already current.
        if (theme.equals(mCurrentTheme)) {
            return;
        }

        mCurrentTheme = theme;
        int themeId = 0;
        final Integer id = mThemeSet.get(mCurrentTheme);
        if(id != null && id!=0){
            themeId = id;
        }

        // One style id drives both the view-level attributes, such as the background, and the text
        // attributes.
        if(themeId != 0 ) {
            ThemeUtils.applyStyle_View(this,themeId);
            ThemeUtils.applyStyle_TextView(this,themeId);
        }
    }

    @Override
    public void addTheme(final String themeName, final int style) {
        mThemeSet.put(themeName, style);
    }
}
