/*
 * Adds a fixed blank gap below RecyclerView items by setting only the bottom offset. By default
 * the last adapter item gets no gap; allowLastItemOffsets(true) gives every item one.
 */
package com.meizu.flyme.wallet.widget;

import android.graphics.Rect;
import android.view.View;

import flyme.support.v7.widget.RecyclerView;

public class VerticalBlankItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;
    private boolean mAllowLastItemOffsets;

    public VerticalBlankItemDecoration(int verticalSpaceHeight) {
        mVerticalSpaceHeight = verticalSpaceHeight;
    }

    /**
     * Returns this, so it can be chained straight after the constructor.
     */
    public VerticalBlankItemDecoration allowLastItemOffsets(boolean allowLastItemOffsets) {
        mAllowLastItemOffsets = allowLastItemOffsets;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (mAllowLastItemOffsets) {
            outRect.bottom = mVerticalSpaceHeight;
        } else {
            // Compares the adapter position with itemCount - 1. With 5 items, positions 0 to 3 get
            // the gap and position 4 does not. The adapter must be set before layout.
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = mVerticalSpaceHeight;
            }
        }
    }
}
