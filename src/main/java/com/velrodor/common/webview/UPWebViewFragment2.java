/*
 * Extends UPHybridFragment with progress type 2 and SSL errors not ignored by default. Clicks on
 * its empty view trigger a page refresh. The receiver and registered fields are static, so all
 * instances share them.
 */
package com.velrodor.common.webview;

import android.content.BroadcastReceiver;
import android.view.View;

import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.sdk.hybrid.UPHybridFragment;

public class UPWebViewFragment2 extends UPHybridFragment implements View.OnClickListener {
    private static final BroadcastReceiver receiver = new WebViewBroadcastReceiver();
    private static boolean registered = false;

    private UPEmptyView emptyView;
    private OnPageLoadListener listener;
    private int state = 0;

    public UPWebViewFragment2() {
        // These defaults are set at construction, so a host can change them afterwards, as
        // UPWebViewActivity does with progress type 1.
        setProgressType(2);
        setIgnoreSSLError(false);
    }

    public void setCallback(OnPageLoadListener l) {
        listener = l;
    }

    public interface OnPageLoadListener {

    }

    @Override
    public void onClick(View v) {
        // A click on the empty view reloads the page. Any other view goes to the base class
        // handler.
        if (v == emptyView) {
            refresh();
        } else {
            super.onClick(v);
        }
    }
}
