/*
 * Runs the caller's cancel listener, if any, with the clicked view, then dismisses the wrapped
 * dialog, so it closes even without a listener.
 */
package com.velrodor.base.ui.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final View.OnClickListener listener;

    final AlertDialogWrapper dialog;

    CancelClickListener(AlertDialogWrapper dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
        dialog.dialog.dismiss();
    }
}
