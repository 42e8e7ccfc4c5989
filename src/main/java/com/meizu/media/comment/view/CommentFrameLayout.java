/*
 * Lets a FrameLayout switch its style between named themes. Each constructor registers a "default"
 * and a "custom" style id read by ThemeUtils, but only when that lookup succeeds. applyTheme then
 * applies the style for the name returned by CommentDataUtils.getCurrentTheme() at creation, on
 * attach and after a temporary detach.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeUtils;

import java.util.HashMap;

public class CommentFrameLayout extends FrameLayout implements ThemeableView {
    private HashMap<String, Integer> mThemeSet;
    private String mCurrentTheme;

    public CommentFrameLayout(Context context) {
        super(context);
        mThemeSet = new HashMap<String, Integer>(5);
        init(context, null, 0);
    }

    public CommentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThemeSet = new HashMap<String, Integer>(5);
        init(context, attrs, 0);
    }

    public CommentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThemeSet = new HashMap<String, Integer>(5);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // ThemeUtils fills both slots; the themes are registered only when it returns true.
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
        // Calling again with the same name is a no-op, so re-attaching does not restyle the view.
        if (themeStyleName.equals(mCurrentTheme)) {
            return;
        }
        mCurrentTheme = themeStyleName;
        Integer style = mThemeSet.get(mCurrentTheme);
        // A missing or zero style id applies nothing, but the name is still recorded, so a repeat
        // call with that name will not try again.
        if (style != null && style != 0) {
            ThemeUtils.applyStyle_View(this, style);
        }
    }

    @Override
    public void addTheme(String themeStyleName, int themeStyleId) {
        this.mThemeSet.put(themeStyleName, themeStyleId);
    }
}
