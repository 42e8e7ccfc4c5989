/*
 * Extends the platform WebView with a settings routine for hybrid pages and a teardown that
 * detaches listeners and the view from its parent before the native destroy. Callers run
 * initWebViewSettings once after construction, and destroy replaces the plain release sequence.
 */
package com.meizu.flyme.stepinsurancelib.hybrid;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * JavaScript and DOM storage are switched on so page scripts and their local storage work, and
     * the wide viewport makes the page's own viewport width apply.
     */
    public void initWebViewSettings(){
        WebSettings settings = getSettings();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop, so on older releases this call is
            // skipped.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void destroy() {
        // Listeners and the parent link are cleared first, so no parent still holds this view once
        // the native side is torn down.
        release();
        removeAllViews();
        super.destroy();
    }

    private void release() {
        setOnLongClickListener(null);
        setWebViewClient(null);
        setWebChromeClient(null);
        setDownloadListener(null);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

}
