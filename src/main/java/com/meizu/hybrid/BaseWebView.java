/*
 * Wraps the platform WebView with a fixed settings profile, an optional scroll listener, and an
 * ordered teardown. After construction, callers apply the settings by calling initWebViewSettings.
 * Every scroll change goes through onScrollChanged to the single callback stored in
 * mOnScrollChangedCallback. release clears listeners and clients, detaches the view from its
 * parent, and then calls destroy. destroy clears the tag, the history and the child views before
 * the platform destroy runs.
 */
package com.meizu.hybrid;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    private static final String TAG = "BaseWebView";

    /**
     * The only scroll listener; null means scroll changes are not reported, and each call to the
     * setter replaces the previous one.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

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

    public void initWebViewSettings() {
        final WebSettings settings = this.getSettings();
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置适应屏幕
        settings.setUseWideViewPort(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void destroy() {
        super.setTag(null);
        this.clearHistory();
        this.removeAllViews();
        super.destroy();
    }

    /**
     * Listeners and clients are cleared first, then the view leaves its parent and is destroyed;
     * if the parent is not a ViewGroup, the view is destroyed without being removed from it.
     */
    public void release() {
        this.setOnLongClickListener(null);
        this.setWebViewClient(null);
        this.setWebChromeClient(null);
        this.setDownloadListener(null);
        ViewParent parent = this.getParent();
        if(parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(this);
        }
        this.destroy();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Reports the current offsets from getScrollX/getScrollY, not the old values passed
            // in.
            mOnScrollChangedCallback.onScroll(getScrollX(), getScrollY());
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Listener to detect when scrollTo() is called.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }
}
