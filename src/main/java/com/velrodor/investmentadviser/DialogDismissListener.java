/*
 * Click handler that closes the activity's loading popup, and does nothing when the popup was
 * never created or is already hidden.
 */
package com.velrodor.investmentadviser;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final UpWebViewActivity activity;

    DialogDismissListener(UpWebViewActivity upWebViewActivity) {
        activity = upWebViewActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loadingPopup != null && activity.loadingPopup.isShowing()) {
            activity.loadingPopup.dismiss();
        }
    }
}
