/*
 * Shows a web page in a CustomWeakWebView inside a fragment. setTitle and setUrl only store
 * values: the title is applied once in initView, and the URL is loaded on every resume while the
 * fragment is visible. The fragment's onResume, onPause and onDestroy are passed on to the web
 * view so it follows the fragment's lifecycle.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.widget.CustomWeakWebView;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.mini.keeper.R;

/**
 * 以H5(WebView)形式的 Fragment
 */

public class H5Fragment extends BaseFragment {
    CustomWeakWebView mCustomWeakWebView = null;
    private String mUrl = null;
    private String mTitle = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutID() {

        return R.layout.fragment_h5;
    }

    @Override
    protected void initView(View view) {
        mCustomWeakWebView = (CustomWeakWebView) view.findViewById(R.id.custom_web_view);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // Top padding is added only when the status bar is taller than 24 dp; at density 3 that is
        // 72 px, so an 80 px bar pads the page by 80 px.
        if (mCustomWeakWebView != null && statusBarHeight > DisplayUtils.dp2px(mContext, 24.0F)) {
            mCustomWeakWebView.setPadding(0, statusBarHeight, 0, 0);
        }

        if (mCustomWeakWebView != null) {
            mCustomWeakWebView.setOverrideUrlLoading(false);
            // The title is read only here, so setTitle has to be called before the view is set up
            // to show; an empty title hides the title bar.
            if (!TextUtils.isEmpty(mTitle)) {
                mCustomWeakWebView.setTitle(mTitle);
                mCustomWeakWebView.setTitleVisibility(View.VISIBLE);
            } else {
                mCustomWeakWebView.setTitleVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFragmentResume(boolean isVisible) {
        // The page is loaded again on each visible resume, not once, and nothing happens while
        // mUrl is empty.
        if (isVisible && !TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mCustomWeakWebView) {
            mCustomWeakWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mCustomWeakWebView) {
            mCustomWeakWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mCustomWeakWebView) {
            mCustomWeakWebView.onDestroy();
        }
    }

    /**
     * Stores the address only; it is loaded on the next visible onFragmentResume.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public void loadUrl(String url) {
        // Has no effect before initView has found the web view, or when the URL is empty.
        if (mCustomWeakWebView != null && !TextUtils.isEmpty(url)) {
            mCustomWeakWebView.loadUrlFirst(url);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }

}
