/*
 * Layout manager that forwards to the support LinearLayoutManager but survives index errors during
 * child layout.
 */
package com.meizu.media.comment.util;

import android.content.Context;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.RecyclerView;

/** A vertical layout manager that survives the adapter changing under a running layout. */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            DLog.d("LayoutManagerWrapper", "inconsistent adapter: " + e);
        }
    }
}
