// Short-name shim of the AdvancedRecyclerView library (com.h6ah4i.android.widget.advrecyclerview 0.11.0, served):
// the money SDK calls its swipe/expand classes by short names; this hands every call on to the library class.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

/**
 * ExpandableSwipeableItemAdapter by short names: a(h,g,x,y)/a(h,g,c,x,y) reaction types, a(h,g)/a(h,g,c) swipe
 * started, b(h,g,t)/b(h,g,c,t) swipe backgrounds, d(h,g,r)/d(h,g,c,r) result actions.
 */
public interface g extends ExpandableSwipeableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
    int a(RecyclerView.ViewHolder holder, int groupPosition, int x, int y);

    int a(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int x, int y);

    void a(RecyclerView.ViewHolder holder, int groupPosition);

    void a(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    void b(RecyclerView.ViewHolder holder, int groupPosition, int type);

    void b(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int type);

    com.h6ah4i.android.widget.advrecyclerview.d.a.a d(RecyclerView.ViewHolder holder, int groupPosition, int result);

    com.h6ah4i.android.widget.advrecyclerview.d.a.a d(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int result);

    @Override
    default int onGetGroupItemSwipeReactionType(RecyclerView.ViewHolder holder, int groupPosition, int x, int y) {
        return a(holder, groupPosition, x, y);
    }

    @Override
    default int onGetChildItemSwipeReactionType(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        return a(holder, groupPosition, childPosition, x, y);
    }

    @Override
    default void onSwipeGroupItemStarted(RecyclerView.ViewHolder holder, int groupPosition) {
        a(holder, groupPosition);
    }

    @Override
    default void onSwipeChildItemStarted(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        a(holder, groupPosition, childPosition);
    }

    @Override
    default void onSetGroupItemSwipeBackground(RecyclerView.ViewHolder holder, int groupPosition, int type) {
        b(holder, groupPosition, type);
    }

    @Override
    default void onSetChildItemSwipeBackground(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int type) {
        b(holder, groupPosition, childPosition, type);
    }

    @Override
    default SwipeResultAction onSwipeGroupItem(RecyclerView.ViewHolder holder, int groupPosition, int result) {
        return d(holder, groupPosition, result);
    }

    @Override
    default SwipeResultAction onSwipeChildItem(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int result) {
        return d(holder, groupPosition, childPosition, result);
    }
}
