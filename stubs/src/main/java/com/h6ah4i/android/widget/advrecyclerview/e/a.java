// Short-name shim of the AdvancedRecyclerView library (com.h6ah4i.android.widget.advrecyclerview 0.11.0, served):
// the money SDK calls its swipe/expand classes by short names; this hands every call on to the library class.
package com.h6ah4i.android.widget.advrecyclerview.e;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

/** RecyclerViewTouchActionGuardManager: b(on) guards scrolling while animating, a(on) enables, a(rv) attaches. */
public class a extends RecyclerViewTouchActionGuardManager {
    public void b(boolean intercept) {
        setInterceptVerticalScrollingWhileAnimationRunning(intercept);
    }

    public void a(boolean enabled) {
        setEnabled(enabled);
    }

    public void a(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }
}
