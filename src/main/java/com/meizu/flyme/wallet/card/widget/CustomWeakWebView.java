/*
 * Wraps a WeakWebView in an inflated layout with a progress bar, a title and an error panel with a
 * reload button. init installs an inner listener that drives the progress bar and error panel and
 * then forwards each callback to the listener set by setWebViewListener. That listener is read at
 * call time, so it can be set at any point. Most public methods delegate to the web view and
 * become no-ops once onDestroy has cleared it.
 */
package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mini.keeper.R;

public class CustomWeakWebView extends RelativeLayout {

	private WeakWebView mWeakWebView = null;
	private View mErrorLayout =null;
	/**
	 * URL of the last failed load, kept for the reload button and cleared once reloaded.
	 */
	private String mErrorUrl = null;
	ProgressBar mProgressBar = null;
	WeakWebView.WebViewListener mWebViewListener;
	TextView mTitle = null;

	public CustomWeakWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CustomWeakWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public CustomWeakWebView(Context context) {
		super(context);
		init(context);
	}

	public void setOverrideUrlLoading(boolean isOverrideUrlLoading){
		if(mWeakWebView!=null){
			mWeakWebView.setOverrideUrlLoading(isOverrideUrlLoading);
		}
	}

	private void init(Context context){
		String mInflaterService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(
				mInflaterService);
		View view = inflater.inflate(R.layout.custom_webview,this);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		mWeakWebView = (WeakWebView) view.findViewById(com.vallaria.ad.R.id.web_view);
		mTitle = (TextView)view.findViewById(R.id.tv_h5_title);
		if (mWeakWebView != null) {
			mWeakWebView.setWebViewListener(new WeakWebView.WebViewListener(getContext().getApplicationContext()) {
				@Override
				protected void onConsoleMessage(ConsoleMessage consoleMessage) {
					if(mWebViewListener!=null){
						mWebViewListener.onConsoleMessage(consoleMessage);
					}
				}

				@Override
				public void onScrollChanged(int l, int t, int oldl, int oldt) {
					if (mWebViewListener != null) {
						mWebViewListener.onScrollChanged(l,t,oldl,oldt);
					}
				}

				@Override
				public void onProgress(int newProgress) {
					if (mWebViewListener != null) {
						mWebViewListener.onProgress(newProgress);
					}
					if (mProgressBar != null) {
						// Below 100 the bar tracks progress, e.g. 60 fills it to 60; at 100 it
						// hides, and only onStart makes it visible again.
						if (newProgress < 100) {
							mProgressBar.setProgress(newProgress);
						} else {
							mProgressBar.setVisibility(GONE);
						}
					}
				}

				@Override
				public void onStart() {
					if (mWebViewListener != null) {
						mWebViewListener.onStart();
					}

					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onError(int errorCode, String failingUrl) {
					// The failing URL is stored before the error panel appears so the reload
					// button can retry it; showErrorLayout also blanks the page.
					mErrorUrl = failingUrl;
					showErrorLayout();
					if (mWebViewListener != null) {
						mWebViewListener.onError(errorCode, failingUrl);
					}
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
				}

				@Override
				public void onReceivedTitle(String title) {
					if (mWebViewListener != null) {
						mWebViewListener.onReceivedTitle(title);
					}
				}

				@Override
				public void onFinish(boolean isReceivederror) {
					if (mWebViewListener != null) {
						mWebViewListener.onFinish(isReceivederror);
					}
					if (mProgressBar != null) {
						mProgressBar.setVisibility(GONE);
					}
				}
			});
		}
		mErrorLayout = view.findViewById(R.id.ll_error_layout);
		if(mErrorLayout != null){
			Button btnRefresh = (Button)mErrorLayout.findViewById(R.id.btn_reload);
			if(btnRefresh != null){
				// Reload does nothing without a stored URL; after a reload it clears the URL and
				// hides the panel, so a later error must store a new one.
				btnRefresh.setOnClickListener(v -> {
					if(mWeakWebView != null) {
						if(!TextUtils.isEmpty(mErrorUrl)){
							mWeakWebView.loadUrl(mErrorUrl);
							mErrorUrl = null;
							hideErrorLayout();
						}
					}
				});
			}
		}
	}

	public void addVerticalOverScroll() {

	}

	/**
	 * Blanks the page and clears history and form data, then detaches the view from its parent
	 * before destroy, as WebView requires; nulling the field turns every other web view method
	 * here into a no-op.
	 */
	public void onDestroy(){
		if(mWeakWebView != null){
			mWeakWebView.loadDataWithBaseURL(null, "", "text/html","utf-8", null);
			mWeakWebView.clearHistory();
			mWeakWebView.clearFormData();
			mWeakWebView.removeAllViews();
			if(mWeakWebView.getParent() instanceof ViewGroup) {
				((ViewGroup)mWeakWebView.getParent()).removeView(mWeakWebView);
			}
			mWeakWebView.destroy();
			mWeakWebView = null;
		}
	}
	public void loadUrlFirst(String url) {
		if(mWeakWebView != null) {
			mWeakWebView.loadUrlFirst(url);
		}
	}
	public void loadUrl(String url){
		if(mWeakWebView != null) {
			mWeakWebView.loadUrl(url);
		}
	}
	private void showErrorLayout() {
		if(mWeakWebView != null) {
			// Replaces whatever failed page was loaded with empty HTML while the panel is shown.
			mWeakWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
		if(mErrorLayout != null){
			mErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideErrorLayout(){
		if(mErrorLayout != null){
			mErrorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * May be null; each forwarded callback checks it before use.
	 */
	public void setWebViewListener(WeakWebView.WebViewListener listener){
		mWebViewListener = listener;
	}

	public boolean canGoBack(){
		// While the error panel is visible this reports false, so a back press is not sent into
		// the web history behind the panel.
		if(mErrorLayout != null){
			if(mErrorLayout.getVisibility() == View.VISIBLE){
				return false;
			}
		}
		boolean canGoBack = false;
		if(mWeakWebView != null)
		{
			canGoBack = mWeakWebView.canGoBack();
		}
		return canGoBack;
	}

	public void goBack()
	{
		if(mWeakWebView != null)
		{
			mWeakWebView.goBack();
		}
	}
	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setTitleVisibility(int visiable){
		if(mTitle != null){
			mTitle.setVisibility(visiable);
		}
	}
	public void setTitle(String title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}
	/**
	 * Lifecycle call for the host to forward so the web view pauses and resumes along with it;
	 * pairs with onPause.
	 */
	public void onResume(){
		if(mWeakWebView != null){
			mWeakWebView.onResume();
		}
	}

	public void onPause(){
		if(mWeakWebView != null){
			mWeakWebView.onPause();
		}
	}
}
