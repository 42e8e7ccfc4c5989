/*
 * Chooses the page to load after the user info arrives: auth type 0 loads the news URL, and any
 * other value, including the -1 default, loads the given order URL directly.
 */
package com.velrodor.investmentadviser;

import android.content.Context;

import com.velrodor.investmentadviser.helpers.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

class ShowNewsOrUrlRunnable implements Runnable {
    final FetchUserInfoRunnable owner;
    final int authType;
    final String url;


    ShowNewsOrUrlRunnable(FetchUserInfoRunnable owner, int authType, String url) {
        this.owner = owner;
        this.authType = authType;
        this.url = url;
    }

    @Override
    public void run() {
        if (authType == 0) {
            Context context = owner.fragment.getContext();
            if (context == null) {
                return;
            }

            String newsUrl = UPInvestmentAdviser.UPNEWS_URL;
            // The news URL is built from UPNEWS_URL with the fragment's mOpenID and mNewsType and
            // two empty trailing arguments, and it is loaded with an XUA header from
            // DeviceInfo2.getSdkInfo.
            String fullUrl = UrlBuilder.buildNewsUrl(newsUrl, owner.fragment.mOpenID,
                    owner.fragment.mNewsType, context,
                    "", "");

            Map<String, String> map = new HashMap<>();
            String xua = DeviceInfo2.getSdkInfo(context);


            map.put("XUA", xua);
            owner.fragment.mWebView.loadUrl(fullUrl, map);

        } else {
            owner.fragment.mWebView.loadUrl(url);
        }
    }

}
