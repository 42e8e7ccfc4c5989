// Short-name shim of the AdvancedRecyclerView library (com.h6ah4i.android.widget.advrecyclerview 0.11.0, served):
// the money SDK calls its swipe/expand classes by short names; this hands every call on to the library class.
package com.h6ah4i.android.widget.advrecyclerview.d.a;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

/** SwipeResultAction: b() performs it; d(), e(), f() are its perform, slide-end and clean-up steps. */
public abstract class a extends SwipeResultAction {
    protected a(int resultActionType) {
        super(resultActionType);
    }

    public void b() {
        performAction();
    }

    protected void d() {
    }

    protected void e() {
    }

    protected void f() {
    }

    @Override
    protected void onPerformAction() {
        d();
    }

    @Override
    protected void onSlideAnimationEnd() {
        e();
    }

    @Override
    protected void onCleanUp() {
        f();
    }
}
