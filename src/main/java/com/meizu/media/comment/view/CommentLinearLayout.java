/*
 * A LinearLayout that restyles itself from a theme-name-to-style map, keeps its padding across
 * background changes and defers runnables posted before attach. The constructor fills the map from
 * layout attributes and applies the current theme, and the theme is applied again on attach and
 * after a temporary detach. forceApplyTheme applies a style even when the theme name has not
 * changed.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentLinearLayout extends LinearLayout implements ThemeableView {

    private HashMap<String, Integer> mThemeSet = new HashMap<String, Integer>(5);
    private String mCurrentTheme;
    /**
     * Runnables posted while detached; they are forwarded in post order on attach, and
     * clearCallBacks drops them.
     */
    private List<Runnable> postQueue = new ArrayList<Runnable>();

    public CommentLinearLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CommentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CommentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        int[] themeValues = new int[]{0,0};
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

    /**
     * 外部setBackground后padding丢失
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setBackground(Drawable background) {
        // Padding is read before super.setBackground, which can replace it with the background's
        // own padding.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        super.setBackground(background);
        // When all four values were zero, the padding left by super.setBackground is kept, so a
        // background's own padding still applies.
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            setPadding(left, top, right, bottom);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme(CommentDataUtils.getCurrentTheme());
        if (postQueue != null){
            for (int i = 0; i < postQueue.size(); i++){
                super.post(postQueue.get(i));
            }
            postQueue.clear();
        }
    }

    /**
     * Discards only runnables still waiting for attach; ones already handed to the message queue
     * stay scheduled.
     */
    public void clearCallBacks() {
        if (postQueue != null) {
            postQueue.clear();
        }
    }

    @Override
    public boolean post(Runnable action) {
        // Returns true for a queued action even though it has not been scheduled yet.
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
        // theme must not be null, and the same theme twice does nothing, unlike forceApplyTheme.
        if (theme.equals(mCurrentTheme)){
            return;
        }
        mCurrentTheme = theme;
        int style = 0;
        Integer themeStyle = mThemeSet.get(mCurrentTheme);
        if (themeStyle != null && themeStyle.intValue() != 0){
            style = themeStyle.intValue();
        }
        // Only the View-level style is applied, so only what that level reads from the style
        // changes.
        if (style != 0){
            ThemeUtils.applyStyle_View(this, style);
        }
    }

    public void forceApplyTheme(String theme) {
        // There is no same-theme check here, so the style is applied again each time; a theme with
        // no style or style 0 still becomes current but applies nothing.
        mCurrentTheme = theme;
        int style = 0;
        Integer themeStyle = mThemeSet.get(mCurrentTheme);
        if (themeStyle != null && themeStyle.intValue() != 0){
            style = themeStyle.intValue();
        }
        if (style != 0){
            ThemeUtils.applyStyle_View(this, style);
        }
    }

    @Override
    public void addTheme(String key, int style) {
        mThemeSet.put(key, style);
    }
}
