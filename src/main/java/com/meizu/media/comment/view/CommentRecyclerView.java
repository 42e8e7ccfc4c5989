/*
 * A recycler view that applies a named theme style to itself and pushes the current theme to every
 * child and descendant added to it. It reads a default and a custom style id from attributes and
 * re-applies the theme from CommentDataUtils at construction, on attach and after a temporary
 * detach. post() calls made while detached are queued and flushed on attach. It also tracks, per
 * touch gesture, whether a long click or peek happened, and it maps touch points to positions and
 * scrolls with an offset for the common layout managers.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeUtils;

import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;
import flyme.support.v7.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentRecyclerView extends MzRecyclerView implements ThemeableView {

    /**
     * Theme name ("default" or "custom") to style id; an id of 0 means apply nothing.
     */
    private HashMap<String, Integer> mThemeSet = new HashMap<String, Integer>(5);
    /**
     * Last theme name passed to applyTheme; a repeated name is skipped.
     */
    private String mCurrentTheme;

    /**
     * Both flags are reset by dispatchTouchEvent at DOWN, UP and CANCEL, so they describe only the
     * gesture in progress.
     */
    private boolean mHasPerformLongClick;// true whenever a setting action mode success
    private boolean mHasLunchedPeek;// true once a peek has been launched

    /**
     * Runnables posted while detached, kept in order until onAttachedToWindow.
     */
    private List<Runnable> postQueue;//post runnable before viewattach

    public CommentRecyclerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CommentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument constructor passes the commentViewTheme attribute as the default style,
        // where the one-argument one passes 0.
        init(context, attrs, R.attr.commentViewTheme);
    }

    public CommentRecyclerView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, attrs, style);
    }


    private void init(Context context, AttributeSet attrs, int style) {
        postQueue = new ArrayList<>();
        ViewConfiguration.get(getContext());
        int[] defaultAndCustom = {0, 0};
        // Both style ids are registered and the current theme applied only when ThemeUtils reports
        // success; the array is read as {default, custom}.
        if (ThemeUtils.getTheme_CommentView(context, attrs, style, defaultAndCustom)) {
            addTheme("default", defaultAndCustom[0]);
            addTheme("custom", defaultAndCustom[1]);
            applyTheme(CommentDataUtils.getCurrentTheme());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme may have changed while detached; applyTheme does nothing if it has not.
        applyTheme(CommentDataUtils.getCurrentTheme());


        // Queued runnables go to the now-attached handler in insertion order; clearing the queue
        // keeps them from running twice on a later attach.
        if (postQueue != null) {
            for (int i = 0; i < postQueue.size(); i++) {
                super.post(postQueue.get(i));
            }

            postQueue.clear();
        }

    }

    @Override
    public boolean post(Runnable action) {
        // When detached the action is queued instead and true is reported.
        if (isAttachedToWindow()) {
            return super.post(action);
        } else {
            if (postQueue != null) {
                postQueue.add(action);
            }
        }

        return true;
    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        boolean result = super.removeCallbacks(action);
        if (postQueue != null) {
            // The non-short-circuit | always runs the queue removal, so true means the action was
            // found in either place.
            result = result | postQueue.remove(action);
        }
        return result;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        applyTheme(CommentDataUtils.getCurrentTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(String theme) {
        // theme must be non-null. The name is recorded even when it maps to no style.
        if (theme.equals(mCurrentTheme)) {
            return;
        }
        mCurrentTheme = theme;
        Integer styleId = mThemeSet.get(mCurrentTheme);
        // A missing entry and 0 both mean no style, so nothing below runs.
        if (styleId == null || styleId == 0) {
            styleId = 0;
        }
        if (styleId != 0) {
            ThemeUtils.applyStyle_View(this, styleId);
            ThemeUtils.applyStyle_CommentMzRecyclerView(this, styleId);
            // Rebinds the items so existing holders pick up the new style.
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addTheme(String theme, int themeId) {
        mThemeSet.put(theme, themeId);
    }

    @Override
    protected void attachViewToParent(View child, int index,
                                      ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
        // Every child attached or added in layout receives the current theme, including recycled
        // item views.
        dispatchApplyTheme(child, CommentDataUtils.getCurrentTheme());
    }

    @Override
    protected boolean addViewInLayout(View child, int index,
                                      ViewGroup.LayoutParams params) {
        boolean result = super.addViewInLayout(child, index, params);
        dispatchApplyTheme(child, CommentDataUtils.getCurrentTheme());
        return result;
    }

    @Override
    protected boolean addViewInLayout(View child, int index,
                                      ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        boolean result = super.addViewInLayout(child, index, params, preventRequestLayout);
        dispatchApplyTheme(child, CommentDataUtils.getCurrentTheme());
        return result;
    }

    /**
     * Depth-first walk: each ThemeableView in the subtree gets the theme, and nested groups are
     * searched too.
     */
    private void dispatchApplyTheme(View view, String theme) {
        if (view == null) {
            return;
        }

        if (view instanceof ThemeableView) {
            ((ThemeableView) view).applyTheme(theme);
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            final int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = vg.getChildAt(i);
                dispatchApplyTheme(child, theme);
            }
        }
    }

    /**
     * Resets the long-click and peek flags when a gesture starts, ends or is cancelled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_UP) {
            mHasPerformLongClick = false;
            mHasLunchedPeek = false;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // An action mode that actually starts counts as a long click for this gesture.
        ActionMode mode = super.startActionMode(callback);
        if (mode != null) {
            mHasPerformLongClick = true;
        }

        return mode;
    }

    @Override
    public boolean performLongClick() {
        // Once a peek has started in this gesture, the long click is consumed without running the
        // normal long-click handling.
        if (mHasLunchedPeek) {
            return true;
        }
        mHasPerformLongClick = true;
        return super.performLongClick();
    }

    public void setHasLunchedPeek() {
        mHasLunchedPeek = true;
    }

    public boolean hasPerformLongClick() {
        return mHasPerformLongClick;
    }

    /**
     * Children are checked from the last drawn to the first, and only visible ones count. For
     * example, with first visible position 10 and a hit on child index 2, the result is 12; -1
     * means no hit or a layout manager that is not linear.
     */
    public int pointToPosition(int x, int y) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            final int firstPos = ((LinearLayoutManager) getLayoutManager())
                    .findFirstVisibleItemPosition();
            Rect frame = new Rect();
            final int count = getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                final View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    child.getHitRect(frame);
                    if (frame.contains(x, y)) {
                        return firstPos + i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Forwards to the layout manager in use; with any other kind of manager the call does nothing.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }
}
