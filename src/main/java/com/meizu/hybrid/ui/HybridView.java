/*
 * Hosts a web page in a frame that switches between three full-size layers: an error view, a
 * loading indicator, and the web container, which holds the web view, a page progress bar and a
 * pull-to-refresh wrapper. The constructor inflates all three and adds them in a fixed order. Each
 * of startLoading, stopLoading, showNoNetwork and showNetworkError sets the visibility of all
 * three layers, so only one shows at a time. The single EmptyView serves both error states; its
 * image, title and click listener are swapped on each call, using the listeners stored earlier by
 * the two setters.
 */
package com.meizu.hybrid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.common.widget.LoadingView;
import com.meizu.hybrid.BaseWebView;
import com.meizu.hybrid.R;
import com.meizu.ptrpullrefreshlayout.Listener.OnPullRefreshListener;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

public class HybridView extends FrameLayout {

    private BaseWebView mWebView;
    private PtrPullRefreshLayout mPullRefreshLayout;
    private ProgressBar mProgressBar;
    private View mLoadingLayout;
    private LoadingView mLoadingView;
    private TextView mLoadingText;
    private EmptyView mNoNetworkView;
    private View mWebviewLayout;
    private View.OnClickListener mNoNetworkListener;
    private View.OnClickListener mNetworkErrorListener;

    public HybridView(Context context) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflated with a null parent, so the layout carries no params of its own; MATCH_PARENT is
        // set explicitly so the web layer fills the frame.
        mWebviewLayout = View.inflate(getContext(), R.layout.webview_container, null);
        mWebviewLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressBar = (ProgressBar) mWebviewLayout.findViewById(R.id.progress_bar);
        mWebView = (BaseWebView) mWebviewLayout.findViewById(R.id.webview);
        mWebView.initWebViewSettings();
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consume long clicks unless they hit an editable field (hit test type 9)
                return mWebView.getHitTestResult().getType() != 9;
            }
        });

        mPullRefreshLayout = (PtrPullRefreshLayout) mWebviewLayout.findViewById(R.id.refreshLayout);
        // Pull is off by default and stays off until setPullToRefreshEnabled is called with true.
        mPullRefreshLayout.setEnablePull(false);

        mLoadingLayout = View.inflate(getContext(), R.layout.loading_progress_container, null);
        mLoadingView = (LoadingView) mLoadingLayout.findViewById(R.id.loading_view);
        mLoadingText = (TextView) mLoadingLayout.findViewById(R.id.loading_text);
        mLoadingLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The loading layer starts hidden, as does the error view below, so right after
        // construction only the web layer can show.
        mLoadingLayout.setVisibility(View.GONE);

        mNoNetworkView = (EmptyView) LayoutInflater.from(context).inflate(R.layout.no_network_view, null);
        mNoNetworkView.setVisibility(View.GONE);

        // Add order sets the drawing order: later children draw above earlier ones, so the web
        // layout sits on top of the loading and error layers.
        this.addView(mNoNetworkView);
        this.addView(mLoadingLayout);
        this.addView(mWebviewLayout);
    }

    public BaseWebView getWebView() {
        return mWebView;
    }

    /**
     * Releases the web view and then detaches every layer; the show and hide methods still change
     * the fields afterwards, but those views are no longer in this frame.
     */
    public void destroy() {
        if (mWebView != null) {
            removeView(mWebView);
            mWebView.release();
        }

        removeAllViews();
    }

    public void startLoading() {
        startLoading(getResources().getString(R.string.hybrid_msg_loading));
    }

    /**
     * Hides both the web and the error layers, so while loading isWebEnable still returns true.
     */
    public void startLoading(String msg) {
        mLoadingText.setText(msg);
        mLoadingView.startAnimator();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mWebviewLayout.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);
    }

    /**
     * Stops the animator before hiding the loading view and puts the web layer back; the error
     * view is hidden too, so this also clears an error state.
     */
    public void stopLoading() {
        mLoadingView.stopAnimator();
        mLoadingView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mWebviewLayout.setVisibility(View.VISIBLE);
        mNoNetworkView.setVisibility(View.GONE);
    }

    /**
     * The click listener is read at call time, so it must be set with setNoNetworkClickListener
     * before this call; a listener set afterwards reaches the view only on the next call.
     */
    public void showNoNetwork() {
        mLoadingView.stopAnimator();
        mLoadingView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mWebviewLayout.setVisibility(View.GONE);
        mNoNetworkView.setImageResource(R.drawable.mz_ic_empty_view_no_network);
        mNoNetworkView.setTitle(getResources().getString(R.string.hybrid_no_network_to_setting));
        mNoNetworkView.setOnClickListener(mNoNetworkListener);
        mNoNetworkView.setVisibility(View.VISIBLE);
    }

    /**
     * Shares the no-network view with showNoNetwork and overwrites its image, title and listener,
     * so whichever of the two ran last decides what a click does.
     */
    public void showNetworkError() {
        mLoadingView.stopAnimator();
        mLoadingView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mWebviewLayout.setVisibility(View.GONE);
        mNoNetworkView.setImageResource(R.drawable.mz_ic_empty_view_refresh);
        mNoNetworkView.setTitle(getResources().getString(R.string.hybrid_network_error_to_refresh));
        mNoNetworkView.setOnClickListener(mNetworkErrorListener);
        mNoNetworkView.setVisibility(View.VISIBLE);
    }

    public void setNoNetworkClickListener(View.OnClickListener listener) {
        mNoNetworkListener = listener;
    }

    public void setNetworkErrorClickListener(View.OnClickListener listener) {
        mNetworkErrorListener = listener;
    }

    /**
     * True whenever the error view is not visible, including while the loading layer is showing.
     */
    public boolean isWebEnable() {
        return mNoNetworkView.getVisibility() != View.VISIBLE;
    }

    /**
     * The listener is replaced even when enabled is false, so passing null clears an earlier one.
     */
    public void setPullToRefreshEnabled(boolean enabled, OnPullRefreshListener listener) {
        if (null != mPullRefreshLayout) {
            mPullRefreshLayout.setEnablePull(enabled);
            mPullRefreshLayout.setPullGetDataListener(listener);
        }
    }

    public void stopPullToRefresh() {
        if (null != mPullRefreshLayout) {
            mPullRefreshLayout.stopRefresh();
        }
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The value goes straight to the bar, so its range is whatever maximum the layout's progress
     * bar defines.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }
}
