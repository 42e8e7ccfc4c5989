/*
 * Hosts the WebView together with a loading overlay, an empty-state panel and a thin progress bar
 * in one frame, and switches among them. The layout inflated in init supplies every child, so each
 * state method only toggles visibility. startLoading hides the page behind the overlay and
 * stopLoading reveals it. showNoNetwork and showNetworkError reuse the same empty panel with a
 * different image, title and click listener. Set a click listener before the matching show call,
 * because the panel takes the stored listener at that moment.
 */
package com.meizu.flyme.stepinsurancelib.hybrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.common.widget.LoadingView;
import com.meizu.flyme.stepinsurancelib.R;
import com.meizu.hybrid.util.ThemeUtil;

public class HybridView extends FrameLayout {

    private BaseWebView mWebView;
    private View mLoadingLayout;
    private LoadingView mLoadingView;
    private TextView mLoadingText;
    private EmptyView mNoNetworkView;
    private ProgressBar mProgressBar;

    private OnClickListener mNetworkErrorListener;
    private OnClickListener mNoNetworkListener;

    public HybridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from both constructors, and every view field is assigned here from the inflated
     * layout, so all other methods depend on it having run.
     */
    public void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        View rootView = inflate(getContext(), R.layout.sil_hybrid_view, this);
        mWebView = (BaseWebView) rootView.findViewById(R.id.webview);
        mWebView.initWebViewSettings();
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               // Returns true, which consumes the long press, everywhere except in an editable
               // field, so the WebView's default long-press handling runs only inside inputs.
               return mWebView.getHitTestResult().getType() != WebView.HitTestResult.EDIT_TEXT_TYPE;
            }
        });
        mLoadingLayout = rootView.findViewById(R.id.progress_container);
        mLoadingView = (LoadingView) mLoadingLayout.findViewById(R.id.loading_view);
        mLoadingText = (TextView) mLoadingLayout.findViewById(R.id.loading_text);
        // Both the bar background and the bar take the current theme colour.
        mLoadingView.setBarBackgroundColor(ThemeUtil.getCurrentThemeColor(getContext()));
        mLoadingView.setBarColor(ThemeUtil.getCurrentThemeColor(getContext()));
        // The overlay and the empty panel start hidden, so the page is visible until startLoading
        // is called.
        mLoadingLayout.setVisibility(GONE);

        mNoNetworkView = (EmptyView) rootView.findViewById(R.id.emptyView);
        mNoNetworkView.setVisibility(GONE);

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    }

    public BaseWebView getWebView() {
        return mWebView;
    }

    /**
     * Removes the WebView before destroying it and then clears the remaining children; afterwards
     * the fields still reference the detached children.
     */
    public void destroy() {
        if (mWebView != null){
            removeView(mWebView);
            mWebView.destroy();
        }
        removeAllViews();
    }

    public void startLoading() {
        startLoading(getResources().getString(R.string.sil_msg_loading));
    }

    public void startLoading(String text) {
        mLoadingText.setText(text);
        mLoadingView.startAnimator();
        mLoadingView.setVisibility(VISIBLE);
        mLoadingLayout.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the WebView's layout size while the overlay covers it.
        mWebView.setVisibility(INVISIBLE);
        mNoNetworkView.setVisibility(GONE);
        // The thin bar is hidden here, and showProgress will not show it again while the overlay
        // is visible.
        hideProgress();
    }

    public void stopLoading() {
        mLoadingView.stopAnimator();
        mLoadingView.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mWebView.setVisibility(VISIBLE);
        mNoNetworkView.setVisibility(GONE);
        hideProgress();
    }

    public void showNoNetwork() {
        mLoadingView.stopAnimator();
        mLoadingView.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mWebView.setVisibility(INVISIBLE);
        mNoNetworkView.setImageResource(R.drawable.mz_ic_empty_view_no_network);
        mNoNetworkView.setTitle(getResources().getString(R.string.sil_no_network_message));
        // The listener stored by setNoNetworkClickListener is read now, so a later setter call
        // takes effect only when this method runs again.
        mNoNetworkView.setOnClickListener(mNoNetworkListener);
        mNoNetworkView.setVisibility(VISIBLE);
        hideProgress();
    }

    public void showNetworkError() {
        mLoadingView.stopAnimator();
        mLoadingView.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mWebView.setVisibility(INVISIBLE);
        mNoNetworkView.setImageResource(R.drawable.mz_ic_empty_view_refresh);
        mNoNetworkView.setTitle(getResources().getString(R.string.sil_network_error_to_refresh));
        // Same panel as the no-network state, but it gets the error listener, image and title.
        mNoNetworkView.setOnClickListener(mNetworkErrorListener);
        mNoNetworkView.setVisibility(VISIBLE);
        hideProgress();
    }

    public void setNoNetworkClickListener(OnClickListener listener){
        mNoNetworkListener = listener;
    }

    public void setNetworkErrorClickListener(OnClickListener listener){
        mNetworkErrorListener = listener;
    }

    /**
     * Returns false only while the empty panel is showing, in either the no-network or the error
     * state; during loading it still returns true.
     */
    public boolean isWebEnable() {
        return mNoNetworkView.getVisibility() != VISIBLE;
    }

    public void showProgress(int progress) {
        // Ignored while the loading overlay is visible, so progress updates cannot show the bar
        // over the overlay. Otherwise the first call makes the bar visible and each call sets its
        // value.
        if(!isLoading()) {
            if(mProgressBar.getVisibility() != VISIBLE) {
                mProgressBar.setVisibility(VISIBLE);
            }
            mProgressBar.setProgress(progress);
        }
    }

    public void hideProgress() {
        if(mProgressBar.getVisibility() != GONE) {
            mProgressBar.setVisibility(GONE);
        }
    }

    private boolean isLoading() {
        // Loading is inferred from the overlay's visibility rather than from a separate flag.
        return mLoadingLayout.getVisibility() == VISIBLE;
    }
}
