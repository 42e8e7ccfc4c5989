/*
 * Grid layout manager that sizes the list to fit all of its items. When there are items, it
 * measures only the first one and sets the height to that item's measured height times the number
 * of rows, with the width taken from the width spec. This assumes every row is as tall as the
 * first item.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.view.View;

import com.meizu.flyme.wallet.utils.LogUtils;

import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.RecyclerView;

public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
            int heightSpec) {
        // With no items the default GridLayoutManager measurement applies.
        if (state.getItemCount() <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        View view = null;
        try {
            view = recycler.getViewForPosition(0);
        } catch (Exception e) {
            LogUtils.e("WrapContentGridLayoutManager can't get view for position: 0");
        }

        int columnCount = getSpanCount();
        // Rows round up, so 7 items in 3 columns give 2 + 1 = 3 rows.
        int row = state.getItemCount() / columnCount + ((state.getItemCount() % columnCount != 0) ? 1 : 0);

        // If the first view could not be obtained, no dimension is set here.
        if (view != null) {
            measureChild(view, widthSpec, heightSpec);

            // Height is the first item's height times the number of rows
            int measuredWidth = View.MeasureSpec.getSize(widthSpec);
            int measuredHeight = view.getMeasuredHeight() * row;
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
