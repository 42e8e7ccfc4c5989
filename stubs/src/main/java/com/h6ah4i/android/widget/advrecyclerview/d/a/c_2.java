// Short-name shim of the AdvancedRecyclerView library (com.h6ah4i.android.widget.advrecyclerview 0.11.0, served):
// the money SDK calls its swipe/expand classes by short names; this hands every call on to the library class.
package com.h6ah4i.android.widget.advrecyclerview.d.a;

/** SwipeResultActionMoveToSwipedDirection: the item stays swiped open. */
public abstract class c_2 extends a {
    public c_2() {
        super(2);
    }
}
