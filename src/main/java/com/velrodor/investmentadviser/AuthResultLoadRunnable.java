/*
 * Picks, on the UI thread, what the activity's WebView loads once FetchUserRunnable has the user:
 * the signed news page when the auth code is 0, otherwise the order URL.
 */
package com.velrodor.investmentadviser;

import com.velrodor.investmentadviser.helpers.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

class AuthResultLoadRunnable implements Runnable {
    final FetchUserRunnable parent;
    final int resultCode;
    final String url;

    AuthResultLoadRunnable(FetchUserRunnable fetchUserRunnable, int resultCode, String url) {
        parent = fetchUserRunnable;
        this.resultCode = resultCode;
        this.url = url;
    }

    @Override
    public void run() {
        // Any other code, including the -1 that FetchUserRunnable keeps when "auth" is absent,
        // falls through to a plain load of the order URL.
        if (resultCode == 0) {
            // Uses the activity's own uid and newsType, with empty openPlat and queryDate, and
            // sends the device string as an XUA header.
            String newsUrl = UrlBuilder.buildNewsUrl(UPInvestmentAdviser.UPNEWS_URL, parent.activity.uid, parent.activity.newsType, parent.activity, "", "");
            Map<String, String> headers = new HashMap<>();
            headers.put("XUA", DeviceInfo2.getSdkInfo(parent.activity));
            parent.activity.webView.loadUrl(newsUrl, headers);
        } else {
            parent.activity.webView.loadUrl(url);
        }
    }
}
