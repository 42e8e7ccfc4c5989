/*
 * Relays a subtitle click to the caller's listener, passing the owning UPEmptyView in place of the
 * subtitle view; a null listener ignores clicks.
 */
package com.velrodor.base.ui.widget;

import android.view.View;

class SubTitleClickListener implements View.OnClickListener {

    final View.OnClickListener listener;

    final UPEmptyView emptyView;

    SubTitleClickListener(UPEmptyView emptyView, View.OnClickListener listener) {
        this.emptyView = emptyView;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(emptyView);
        }
    }
}
