/*
 * Click handler bound to one activity and one URL; each click calls the activity's launch method
 * with that activity, the stored URL and true.
 */
package com.velrodor.investmentadviser;

import android.view.View;

class UrlClickListener implements View.OnClickListener {
    final UpWebViewActivity activity;
    final String url;

    UrlClickListener(UpWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        UpWebViewActivity activity = this.activity;
        activity.launch(activity, url, true);
    }
}
