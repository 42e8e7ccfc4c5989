/*
 * Base fragment that exposes public slots for a web view, a loading view and a pull-refresh
 * layout, which subclasses fill, plus a helper that inflates layouts through a context
 * ContextBuilder builds from the activity.
 */
package com.meizu.flyme.wallet.hybrid.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.meizu.flyme.sdk.ContextBuilder;
import com.meizu.flyme.wallet.widget.WalletLoadingView;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

public class BaseWebFragment extends Fragment {
    public WebView mWebView;
    public WalletLoadingView mLoadingView;
    public PtrPullRefreshLayout mRefreshLayout;
    /**
     * 获得不缩放的LayoutInflater
     */
    protected LayoutInflater getKeepDPILayoutInflater(Activity activity) {
        // Views inflated through the returned inflater resolve resources against this built
        // context rather than the activity itself.
        Context keepRatioContext = ContextBuilder.build(activity, true, true);
        return LayoutInflater.from(keepRatioContext);
    }
}
