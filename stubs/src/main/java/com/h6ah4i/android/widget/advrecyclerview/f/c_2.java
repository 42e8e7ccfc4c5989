// Short-name shim of the AdvancedRecyclerView library (com.h6ah4i.android.widget.advrecyclerview 0.11.0, served):
// the money SDK calls its swipe/expand classes by short names; this hands every call on to the library class.
package com.h6ah4i.android.widget.advrecyclerview.f;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

/** AbstractSwipeableItemViewHolder: i() is the swiped view; a() slide amount, c() max left, d() max right swipe. */
public abstract class c_2 extends AbstractSwipeableItemViewHolder {
    public c_2(View itemView) {
        super(itemView);
    }

    public abstract View i();

    @Override
    public View getSwipeableContainerView() {
        return i();
    }

    public void a(float amount) {
        setSwipeItemHorizontalSlideAmount(amount);
    }

    public void c(float amount) {
        setMaxLeftSwipeAmount(amount);
    }

    public void d(float amount) {
        setMaxRightSwipeAmount(amount);
    }
}
