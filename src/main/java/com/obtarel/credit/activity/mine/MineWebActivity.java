/*
 * Loads the "url" extra in a WebView. A value starting with "/" is joined to the credit server
 * address, and nothing loads when that address or the extra is missing.
 */
package com.obtarel.credit.activity.mine;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtarel.credit.activity.base.BaseActivity;

import obtarel.net.Params;

/** The credit app's web page screen: opens "url" (a path is taken under the credit server). */
public class MineWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        // The plain WebViewClient keeps links that are followed inside this view rather than
        // handing them to another app.
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        String url = getIntent().getStringExtra("url");
        if (url != null && url.startsWith("/")) {
            String server = Params.serverUrl(this);
            url = server == null ? null : server + url;
        }
        if (url != null) {
            web.loadUrl(url);
        }
    }
}
