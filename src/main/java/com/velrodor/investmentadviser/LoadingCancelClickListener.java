/*
 * Click listener that closes the fragment's loading window; it does nothing when the window was
 * never created or is already hidden.
 */
package com.velrodor.investmentadviser;

import android.view.View;

class LoadingCancelClickListener implements View.OnClickListener {

    final UpWebViewFragment fragment;

    LoadingCancelClickListener(UpWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.loadingWindow != null && fragment.loadingWindow.isShowing()) {
            fragment.loadingWindow.dismiss();
        }
    }

}
