// Short-name shim of the AdvancedRecyclerView library (com.h6ah4i.android.widget.advrecyclerview 0.11.0, served):
// the money SDK calls its swipe/expand classes by short names; this hands every call on to the library class.
package com.h6ah4i.android.widget.advrecyclerview.d;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;

/** RecyclerViewSwipeManager: a(adapter) wraps the adapter, a(recyclerView) attaches. */
public class c_2 extends RecyclerViewSwipeManager {
    public RecyclerView.Adapter a(RecyclerView.Adapter adapter) {
        return createWrappedAdapter(adapter);
    }

    public void a(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }
}
