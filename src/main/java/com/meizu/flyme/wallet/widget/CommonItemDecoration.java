package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A divider of the given thickness (px) and colour between the items of a list in the given orientation. */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();
    private int mOffsetStart;
    private int mOffsetEnd;
    private boolean mShowLastDivider;

    public CommonItemDecoration(Context context, int orientation, int size, int color) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(color);
    }

    /** Insets (px) of the divider from the two ends of an item, along the divider. */
    public void setHorizontaloffset(int start, int end) {
        mOffsetStart = start;
        mOffsetEnd = end;
    }

    /** Whether the last item also gets a divider after it. */
    public void setShowLastDivider(boolean showLastDivider) {
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!mShowLastDivider && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = mShowLastDivider ? parent.getChildCount() : parent.getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(child.getLeft() + mOffsetStart, child.getBottom(), child.getRight() - mOffsetEnd, child.getBottom() + mSize, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop() + mOffsetStart, child.getRight() + mSize, child.getBottom() - mOffsetEnd, mPaint);
            }
        }
    }
}
