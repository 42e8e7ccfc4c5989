/*
 * A relative layout that takes a default and a custom style id from its attributes and applies the
 * style of the current theme from CommentDataUtils to itself. This happens at construction, on
 * attach and after a temporary detach, and repeats of the same theme name are skipped.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeUtils;

import java.util.HashMap;

public class CommentRelativeLayout extends RelativeLayout implements ThemeableView {
    /**
     * Theme name to style id; 0 means no style.
     */
    private HashMap<String, Integer> mThemeSet = new HashMap<String, Integer>(5);

    /**
     * Last name passed to applyTheme, so re-applying the same theme is a no-op.
     */
    private String mCurrentTheme;

    public CommentRelativeLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CommentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CommentRelativeLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, attrs, style);
    }

    private void init(Context context, AttributeSet attrs, int style) {
        int[] defaultAndCustom = {0, 0};
        // The {default, custom} ids are stored and applied only when ThemeUtils reports success.
        if (ThemeUtils.getTheme_CommentView(context, attrs, style, defaultAndCustom)) {
            addTheme("default", defaultAndCustom[0]);
            addTheme("custom", defaultAndCustom[1]);
            applyTheme(CommentDataUtils.getCurrentTheme());
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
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
        // theme must be non-null; an unchanged name returns early.
        if (theme.equals(mCurrentTheme)) {
            return;
        }
        mCurrentTheme = theme;
        Integer styleId = mThemeSet.get(mCurrentTheme);
        if (styleId == null || styleId == 0) {
            styleId = 0;
        }
        // A missing or 0 style id still records the theme but changes nothing on the view.
        if (styleId != 0) {
            ThemeUtils.applyStyle_View(this, styleId);
        }
    }

    @Override
    public void addTheme(String theme, int themeId) {
        mThemeSet.put(theme, themeId);
    }

}
