// Short-name shim of the AdvancedRecyclerView library (com.h6ah4i.android.widget.advrecyclerview 0.11.0, served):
// the money SDK calls its swipe/expand classes by short names; this hands every call on to the library class.
package com.h6ah4i.android.widget.advrecyclerview.f;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;

/** A group row holder that swipes like c_2 and keeps its expand state flags. */
public abstract class b extends c_2 implements ExpandableItemViewHolder {
    private int expandStateFlags;

    public b(View itemView) {
        super(itemView);
    }

    /** A group row has no swiped part unless a subclass names one (the library refuses itemView itself). */
    @Override
    public View i() {
        return null;
    }

    @Override
    public void setExpandStateFlags(int flags) {
        expandStateFlags = flags;
    }

    @Override
    public int getExpandStateFlags() {
        return expandStateFlags;
    }
}
