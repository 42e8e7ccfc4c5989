// Short-name shim of the AdvancedRecyclerView library (com.h6ah4i.android.widget.advrecyclerview 0.11.0, served):
// the money SDK calls its swipe/expand classes by short names; this hands every call on to the library class.
package com.h6ah4i.android.widget.advrecyclerview.f;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

/**
 * AbstractExpandableItemAdapter by short names: a() groups, a(g) children, b(g) group id, a(g,c) child id,
 * c(g) group view type, b(g,c) child view type, a(parent,t)/b(parent,t) create group/child holders,
 * c(h,g,t)/c(h,g,c,t) bind group/child, a(h,g,x,y,expand) whether a tap expands or collapses.
 */
public abstract class a extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
    public abstract int a();

    public abstract int a(int groupPosition);

    public abstract long b(int groupPosition);

    public abstract long a(int groupPosition, int childPosition);

    public abstract int c(int groupPosition);

    public abstract int b(int groupPosition, int childPosition);

    public abstract RecyclerView.ViewHolder a(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder b(ViewGroup parent, int viewType);

    public abstract void c(RecyclerView.ViewHolder holder, int groupPosition, int viewType);

    public abstract void c(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType);

    public abstract boolean a(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand);

    @Override
    public int getGroupCount() {
        return a();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return a(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return b(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return a(groupPosition, childPosition);
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return c(groupPosition);
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return b(groupPosition, childPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return a(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return b(parent, viewType);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        c(holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        c(holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return a(holder, groupPosition, x, y, expand);
    }
}
