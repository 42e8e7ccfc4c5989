// Short-name shim of the AdvancedRecyclerView library (com.h6ah4i.android.widget.advrecyclerview 0.11.0, served):
// the money SDK calls its swipe/expand classes by short names; this hands every call on to the library class.
package com.h6ah4i.android.widget.advrecyclerview.d;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

/** SwipeableItemAdapter: a(h,p,x,y) reaction type, e(h,p) swipe started, a(h,p,t) background, b(h,p,r) result action. */
public interface g<VH extends RecyclerView.ViewHolder> extends SwipeableItemAdapter<VH> {
    int a(VH holder, int position, int x, int y);

    void e(VH holder, int position);

    void a(VH holder, int position, int type);

    com.h6ah4i.android.widget.advrecyclerview.d.a.a b(VH holder, int position, int result);

    @Override
    default int onGetSwipeReactionType(VH holder, int position, int x, int y) {
        return a(holder, position, x, y);
    }

    @Override
    default void onSwipeItemStarted(VH holder, int position) {
        e(holder, position);
    }

    @Override
    default void onSetSwipeBackground(VH holder, int position, int type) {
        a(holder, position, type);
    }

    @Override
    default SwipeResultAction onSwipeItem(VH holder, int position, int result) {
        return b(holder, position, result);
    }
}
