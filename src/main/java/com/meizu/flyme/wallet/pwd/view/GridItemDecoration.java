/*
 * Draws one divider drawable along the edges of each visible child in a grid-style RecyclerView.
 * onDraw runs a horizontal pass and then a vertical pass. The horizontal pass draws a line under
 * each child, draws a line above the first row, and leaves out the bottom line for children judged
 * to be in the last row. The vertical pass draws a line on the right of every child. Both passes
 * reuse the same drawable by resetting its bounds before each draw, so they depend on that
 * drawable's bounds as shared state.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import flyme.support.v7.R;
import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.RecyclerView;
import flyme.support.v7.widget.StaggeredGridLayoutManager;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * These flags turn on a top line for the first row and turn off the bottom line for the last
     * row.
     */
    private static final boolean DRAW_TOP_DECORATION = true;
    private static final boolean DRAW_BOTTOM_DECORATION = false;

    private Drawable mDivider;

    public GridItemDecoration(Context context) {
        // The drawable is loaded once and reused for every line in both passes.
        mDivider = context
                .getResources()
                .getDrawable(R.drawable.mz_recyclerview_item_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // This is -1 when the layout manager is not a GridLayoutManager or a
        // StaggeredGridLayoutManager; then isFirstRaw and isLastRaw are both false, so every child
        // gets only a bottom line.
        final int spanCount = getSpanCount(parent);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The right edge is extended by the divider width so the horizontal line also covers
            // the spot where this child's vertical line is drawn.
            final int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
            final int bottom = child.getBottom() + params.bottomMargin;
            final int bottom1 = bottom + mDivider.getIntrinsicHeight();
            // The index is among the attached children, not the adapter position; with 3 spans,
            // children 0, 1 and 2 get a top line.
            if (isFirstRaw(i, spanCount) && DRAW_TOP_DECORATION) {
                final int top = child.getTop() - params.topMargin;
                final int top1 = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, top1);
                mDivider.draw(c);
            }
            // This uses continue, not break, so only the children judged to be in the last row
            // skip the bottom line; later children are still checked one by one.
            if (isLastRaw(parent, i, spanCount, childCount) && !DRAW_BOTTOM_DECORATION) {
                continue;
            }

            mDivider.setBounds(left, bottom, right, bottom1);
            mDivider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The vertical line starts just past the child's right margin and is one intrinsic
            // width wide; it spans the child's full height including the vertical margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);

        }
    }

    /**
     * For a grid, the last row holds the remainder of children: with 12 children and 3 spans the
     * remainder is 0, so lastCount is 3 and children 9 to 11 qualify; with 10 children only child
     * 9 does. A vertical staggered grid uses childCount - childCount % spanCount, which is 9 for
     * 10 children and 3 spans. A horizontal staggered grid marks each child whose index plus one
     * is a multiple of spanCount.
     */
    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int remainCount = childCount % spanCount;
            int lastCount = remainCount == 0 ? spanCount : remainCount;
            if (pos >= childCount - lastCount) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= childCount - childCount % spanCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Returns -1 for any other layout manager, which callers treat as "no rows".
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }


    /**
     * This is true only for child indexes below spanCount, which is never the case when spanCount
     * is -1.
     */
    private boolean isFirstRaw(int pos, int spanCount) {
        return pos < spanCount;
    }

}
