/*
 * Click listener that, on each tap, asks the given UpWebViewActivity to launch the stored URL,
 * passing true as the third argument.
 */
package com.velrodor.investmentadviser;

import android.view.View;

class ActivityLinkClickListener implements View.OnClickListener {

    final UpWebViewActivity activity;
    final String url;


    ActivityLinkClickListener(UpWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        activity.launch(activity, url, true);
    }

}
