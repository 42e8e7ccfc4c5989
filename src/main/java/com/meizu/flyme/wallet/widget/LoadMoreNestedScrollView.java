/*
 * NestedScrollView that reports scroll changes to three optional listeners: whether it is at the
 * top, that a scroll occurred, and whether it is at the bottom. Each listener is set independently
 * and is called on every onScrollChanged.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class LoadMoreNestedScrollView extends NestedScrollView {
    private OnTopListener mOnTopListener;
    private OnScrollListener mOnScrollListener;
    private OnBottomListener mOnBottomListener;

    public LoadMoreNestedScrollView(Context context) {
        this(context, null);
    }

    public LoadMoreNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parameter t is the new vertical scroll offset, so onTop receives true only when it is
     * exactly 0. The bottom check reads measured heights and runs on every change.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnTopListener != null) {
            mOnTopListener.onTop(t == 0);
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll();
        }
        if (mOnBottomListener != null) {
            mOnBottomListener.onBottom(isScrollViewToBottom(this));
        }
    }

    /**
     * Compares the visible height (minus vertical padding) plus the scroll offset with the first
     * child's measured height. For example, with a view of 800, padding 0, content of 2000 and
     * scrollY 1200, the sum is 2000, so the result is true. Equality is exact, and a null view or
     * one with no child returns false.
     */
    public static boolean isScrollViewToBottom(NestedScrollView scrollView) {
        if (null != scrollView) {
            View firstView = scrollView.getChildAt(0);
            if (null != firstView) {
                int viewHeight = scrollView.getMeasuredHeight();
                int contentHeight = firstView.getMeasuredHeight();
                if (scrollView.getScrollY() + viewHeight - scrollView.getPaddingTop() - scrollView.getPaddingBottom() == contentHeight) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnScrollListener {

        void onScroll();
    }

    public interface OnTopListener {

        void onTop(boolean isTop);
    }

    public interface OnBottomListener {

        void onBottom(boolean isBottom);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnTopListener(OnTopListener listener) {
        mOnTopListener = listener;
    }

    public void setOnBottomListener(OnBottomListener listener) {
        mOnBottomListener = listener;
    }
}
