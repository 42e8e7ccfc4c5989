/*
 * Shows a web page in a fragment, loading the URL and display flags passed as string arguments and
 * starting a one-minute load timeout. Progress callbacks from the chrome client and the timeout
 * runnable both send messages to LeakHandler. On MSG_LOAD_COMPLETE, LeakHandler reveals the page,
 * or shows an error view when an error or the timeout has cleared mLoadSuccess.
 * shouldOverrideUrlLoading sends each navigation down one path: pay URLs, auth URLs, standard
 * schemes loaded in place or in a new activity, and all other schemes to UrlHandler. A network
 * listener reloads a failed page when the connection returns, and onDestroy unregisters the
 * listener, cancels the timeout and destroys the WebView.
 */
package com.meizu.flyme.wallet.hybrid.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.meizu.flyme.wallet.NetworkReceiver;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.fragment.FragmentLifecycle;
import com.meizu.hybrid.UrlHandler;
import com.meizu.flyme.wallet.hybrid.cpauth.CpAuthHelper;
import com.meizu.flyme.wallet.hybrid.cpauth.CpAuthTracker;
import com.meizu.flyme.wallet.hybrid.extention.FileUploadHandler;
import com.meizu.flyme.wallet.hybrid.extention.FileUploadHandlerImpl;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.flyme.wallet.widget.WalletLoadingView;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import java.lang.ref.WeakReference;

public class WalletWebFragment extends BaseWebFragment implements View.OnClickListener, FragmentLifecycle {
    private static final String TAG = "WalletWebFragment";
    /**
     * In new-activity mode, a navigation less than 400 ms after the last in-place load start
     * counts as a redirect and loads in place instead of opening a new activity.
     */
    private static final int REDIRECT_VIEW_TIME = 400;

    public static final String EXTRA_WEB_URL = "url";
    public static final String EXTRA_BACK_LOGIC = "isNewActivity";
    public static final String EXTRA_SHOW_TITLE = "title";
    public static final String EXTRA_APP_NAME = "app_name";
    public static final String EXTRA_TITLE_NAME = "titleName";

    private static final int MSG_LOAD_COMPLETE = 0;
    private static final int MSG_SHOW_UPDATE_PROGRESS = 1;

    /**
     * 1 * 60 * 1000 = 60000 ms; checkTimeout posts TimeOutRunnable with this delay.
     */
    private static final int TIME_OUT_DURATION = 1 * 60 * 1000;
    /**
     * In title mode, any progress above this value counts as the page responding and cancels the
     * pending timeout early.
     */
    private static final int WEBVIEW_INIT_PROGRESS = 10;//加载页面的的初始进度

    private Context mContext;
    //超时字段
    private Runnable mTimeOutRunnable;
    private UrlHandler mUrlHandler;
    private ProgressBar mProgressBar;
    private Animation mAlphaAnim;
    private boolean mDealBackPress;
    private boolean mShowTitle;
    /**
     * Guard so MSG_LOAD_COMPLETE is sent once per load, on the first progress of 95 or more; it is
     * reset by reloadWebPage, in-place navigation and back navigation.
     */
    private boolean mLoadCompleted;
    private String mCurrentUrl;
    private String mDefaultAppName;
    private String mTitleName;
    private WebTitleListener mTitleListener;
    private CpAuthHelper mCpAuthHelper;
    private FileUploadHandler mFileUploadHandler;

    private LeakHandler mHandler;
    /**
     * Start time of the last in-place load, compared against REDIRECT_VIEW_TIME; it starts at 0,
     * so a first link can't count as a redirect unless a load has set it.
     */
    private long mStartTime;
    /**
     * Set only through enableUsageStats before the fragment is added; when non-empty,
     * onResumeFragment and onPauseFragment report page start and stop under this name.
     */
    private String mUsageStatsName;
    /**
     * Cleared by onReceivedError and by the timeout, and set again before each new load;
     * LeakHandler reads it to choose between the page and an error view, and mNetListener reads it
     * to decide whether to reload.
     */
    private boolean mLoadSuccess = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = getKeepDPILayoutInflater(getActivity()).inflate(R.layout.fragment_webview, container, false);
        init(view);
        // The receiver and listener registered here are unregistered in onDestroy.
        NetworkReceiver.getInstance().registerReceiver();
        NetworkReceiver.getInstance().registerNetworkListener(mNetListener);
        return view;
    }

    /**
     * Every flag travels as a string; init parses the back and title flags with Boolean.valueOf,
     * so only "true" in any letter case gives true, and null or other text gives false.
     */
    public static WalletWebFragment newInstance(String showUrl, String dealBack, String showTitle, String defaultAppName, String titleName) {
        WalletWebFragment fragment = new WalletWebFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_WEB_URL, showUrl);
        args.putString(EXTRA_BACK_LOGIC, dealBack);
        args.putString(EXTRA_SHOW_TITLE, showTitle);
        args.putString(EXTRA_APP_NAME, defaultAppName);
        args.putString(EXTRA_TITLE_NAME, titleName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clients and the loading view are set up before loadUrl so the first page's progress and
     * errors reach them, and the timeout is armed only after the load has started.
     */
    public void init(View view) {
        mCurrentUrl = getArguments().getString(EXTRA_WEB_URL);
        mDefaultAppName = getArguments().getString(EXTRA_APP_NAME);
        mContext = getActivity();
        mAlphaAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
        mWebView = (WebView) view.findViewById(R.id.webview);
        //非http等协议的url交给它处理
        mUrlHandler = new UrlHandler(getActivity(), mWebView);
        //cp认证
        mCpAuthHelper = new CpAuthHelper(getActivity());
        mHandler = new LeakHandler(this);
        //是否拦截返回按钮
        mDealBackPress = Boolean.valueOf(getArguments().getString(EXTRA_BACK_LOGIC));
        //是否显示进度条
        mShowTitle = Boolean.valueOf(getArguments().getString(EXTRA_SHOW_TITLE));
        //显示名字
        mTitleName = getArguments().getString(EXTRA_TITLE_NAME);
        // onAttach runs before onCreateView, so the host listener is already known here and the
        // fixed title can be shown before the page reports its own.
        if (mShowTitle && !TextUtils.isEmpty(mTitleName) && mTitleListener != null) {
            mTitleListener.onGetTitle(mTitleName);
        }
        mRefreshLayout = (PtrPullRefreshLayout) view.findViewById(R.id.refreshLayout);
        //刷新是否可用
        mRefreshLayout.setEnablePull(false);
        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press everywhere except in text fields, where
                // false lets the WebView's default long-press handling run.
                return mWebView.getHitTestResult().getType() != WebView.HitTestResult.EDIT_TEXT_TYPE;
            }
        });
        
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mLoadingView = (WalletLoadingView) view.findViewById(R.id.loading_view);
        mLoadingView.setClickListener(this);
        // Puts the views into the loading state before the first load starts.
        setupLoadingView();
        mWebView.loadUrl(mCurrentUrl);
        CpAuthTracker cpAuthTracker = new CpAuthTracker();
        mWebView.addJavascriptInterface(cpAuthTracker, cpAuthTracker.getJsObjectName());
        checkTimeout();
    }

    /**
     * Implemented by the host activity, which onAttach detects; it receives the fixed title, page
     * titles and the title of the history entry that back returns to.
     */
    public interface WebTitleListener {
        void onGetTitle(String title);
    }

    //在onCreateView之前被回调
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof WebTitleListener) {
            mTitleListener = (WebTitleListener) context;
        }
        // Upload handler is re-enabled on reattach, matching the disable in onDetach; it exists
        // only after a file chooser has been opened.
        if (mFileUploadHandler != null) {
            mFileUploadHandler.enable();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFileUploadHandler != null) {
            mFileUploadHandler.disable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's pause and resume to the WebView.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    //处理点击事件
    @Override
    public void onClick(View view) {
        // Only clicks on the empty view count: loading status 1 opens system settings, status 2
        // resets the views, reloads and rearms the timeout, and any other status does nothing.
        if (view.getId() == R.id.empty_view) {
            switch (mLoadingView.getLoadingStatus()) {
                case 1:
                    Intent intent = new Intent("android.settings.SETTINGS");
                    mContext.startActivity(intent);
                    break;
                case 2:
                    setupLoadingView();
                    reloadWebPage();
                    checkTimeout();
                    break;
            }
        }
    }

    /**
     * Title mode shows the WebView at once with a progress bar reset to 0; otherwise the WebView
     * stays INVISIBLE behind the loading view until LeakHandler makes it visible after a
     * successful load.
     */
    private void setupLoadingView() {
        if (mShowTitle) {
            mLoadingView.hideLoadingView();
            mLoadingView.hideEmptyView();
            mWebView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
        } else {
            mLoadingView.showLoadingView();
            mLoadingView.hideEmptyView();
            mWebView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Resets both flags so an earlier failure is forgotten and the next progress of 95 sends
     * MSG_LOAD_COMPLETE again.
     */
    private void reloadWebPage() {
        mLoadSuccess = true;
        mLoadCompleted = false;
        mWebView.reload();
    }

    public WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress of 95 counts as loaded. Example in title mode: 40 is above 10, so it
            // cancels the timeout and posts 40 to the bar; 96 then sets mLoadCompleted and sends
            // MSG_LOAD_COMPLETE; a later 100 is ignored because the flag is already set.
            if (newProgress >= 95) {
                if (!mLoadCompleted) {
                    mLoadCompleted = true;
                    mHandler.sendEmptyMessage(MSG_LOAD_COMPLETE);
                    if (mTimeOutRunnable != null) {
                        mHandler.removeCallbacks(mTimeOutRunnable);
                        mTimeOutRunnable = null;
                    }
                }
            } else if (mShowTitle) {
                if (newProgress > WEBVIEW_INIT_PROGRESS && mTimeOutRunnable != null) {
                    mHandler.removeCallbacks(mTimeOutRunnable);
                    mTimeOutRunnable = null;
                }
                // The progress int is boxed into msg.obj; LeakHandler unboxes it for the bar.
                Message.obtain(mHandler, MSG_SHOW_UPDATE_PROGRESS, newProgress).sendToTarget();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Title choice: the default app name when offline and one is set, else the fixed title
            // name if set, else the page's own title.
            if (!NetUtils.checkNetConnected(getContext()) && !TextUtils.isEmpty(mDefaultAppName))
                title = mDefaultAppName;
            else if (!TextUtils.isEmpty(mTitleName)) {
                title = mTitleName;
            }
            if (mTitleListener != null) {
                mTitleListener.onGetTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

        //低于android 5.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mFileUploadHandler == null) {
                mFileUploadHandler = new FileUploadHandlerImpl(getActivity());
            }
            mFileUploadHandler.enable();
            mFileUploadHandler.chooseFileForApiBelow21(uploadMsg, !TextUtils.isEmpty(capture), acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean enableMultiple = fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
                boolean needCapture = fileChooserParams.isCaptureEnabled();
                String[] acceptTypes = fileChooserParams.getAcceptTypes(); //表示支持的文件类型
                if (mFileUploadHandler == null) {
                    mFileUploadHandler = new FileUploadHandlerImpl(getActivity());
                }
                mFileUploadHandler.enable();
                mFileUploadHandler.chooseFileForApi21(valueCallback, enableMultiple, needCapture, acceptTypes);
                return true;
            }
            return false;
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        //决定是否让webview自己加载
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // A navigation to the starting URL reloads the view and restarts mStartTime, so a
            // redirect that follows within 400 ms still loads in place.
            if (mCurrentUrl.equals(url)) {
                view.reload();
                mStartTime = System.currentTimeMillis();
                return false;
            }
            final PayTask task = new PayTask(getActivity());
            final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
            // When the pay SDK finds order info in the URL and that app package is installed,
            // payment runs through BackgroundHandler and the WebView doesn't load the URL; the
            // result is only logged.
            if (!TextUtils.isEmpty(orderInfo) && SysUtils.checkAppInstalledByPackage("com.eg.android.AlipayGphone")) {
                BackgroundHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        H5PayResultModel result = task.h5Pay(orderInfo, true);
                        if (result != null && !TextUtils.isEmpty(result.getReturnUrl())) {
                            Log.d(TAG, "Pay result success:" + result.getReturnUrl());
                        } else {
                            Log.d(TAG, "Pay result fail.");
                        }
                    }
                });
                return true;
            }
            // Auth URLs go to CpAuthHelper, which may call onLoad with a URL to load in this same
            // view; errors are only logged.
            if (mCpAuthHelper.isTargetUrl(url)) {
                mCpAuthHelper.handleTargetUrl(url, new CpAuthHelper.HandleListener() {
                    @Override
                    public void onLoad(String url) {
                        view.loadUrl(url);
                    }

                    @Override
                    public void onError(boolean result, String errMsg) {
                        Log.e(TAG, errMsg);
                    }
                });
                return true;
            }

            // Only these schemes load in this WebView. Any other scheme goes to UrlHandler, whose
            // result decides whether the WebView loads it.
            if (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("file") ||
                    url.toLowerCase().startsWith("ftp") || url.toLowerCase().startsWith("ldap") ||
                    url.toLowerCase().startsWith("news") || url.toLowerCase().startsWith("gopher") ||
                    url.toLowerCase().startsWith("telnet")) {
                // Example in new-activity mode: after a load starts at t=0, a redirect at t=150 ms
                // loads in place, while a link tapped at t=5000 ms opens a new WalletWebActivity
                // with the same flags.
                if (mDealBackPress) {
                    if (System.currentTimeMillis() - mStartTime < REDIRECT_VIEW_TIME) {
                        view.loadUrl(url);
                        mLoadSuccess = true;
                        mStartTime = System.currentTimeMillis();
                        return false;
                    } else {
                        Intent intent = WalletWebActivity.newIntent(url, mDealBackPress, mShowTitle, mDefaultAppName, mTitleName);
                        getActivity().startActivity(intent);
                        return true;
                    }
                } else {
                    // In-place mode resets the bar and the flags and rearms the timeout, so each
                    // new page gets its own completion message and its own minute.
                    if (mShowTitle) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setProgress(0);
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    mLoadSuccess = true;
                    mLoadCompleted = false;
                    checkTimeout();
                    return false;
                }
            } else {
                return mUrlHandler.shouldOverrideUrlLoading(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only marks failure and stops loading; the error view appears when MSG_LOAD_COMPLETE
            // later arrives from progress or from the timeout.
            super.onReceivedError(view, errorCode, description, failingUrl);
            mLoadSuccess = false;
            Log.w(TAG, "on receiver error:" + errorCode + "/url:" + failingUrl);
            mWebView.stopLoading();
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Any form resubmission is always resent, with no prompt to the user.
            resend.sendToTarget();
        }

        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
            // Any page with a certificate error is cancelled and not shown.
            handler.cancel();
        }
    };

    /**
     * Runs on mHandler 60 s after checkTimeout unless progress cancelled it; it marks failure so
     * the completion message shows an error view, and clears the field so the next checkTimeout
     * builds a new runnable.
     */
    class TimeOutRunnable implements Runnable {
        @Override
        public void run() {
            mLoadSuccess = false;
            mWebView.stopLoading();
            mHandler.sendEmptyMessage(MSG_LOAD_COMPLETE);
            mTimeOutRunnable = null;
        }
    }

    //处理按下返回键之后的结果
    //如果WebView可以向后移动继续在WebView显示，否则关闭当前页面
    public void onBackPressed() {
        // Back moves through WebView history only when this screen does not open links as new
        // activities and history exists; otherwise the activity finishes. The title of the history
        // item being returned to is sent to the listener. The flags are reset so the next 95%
        // progress is handled, but no timeout is started.
        if (!mDealBackPress && mWebView != null && (mWebView == null || mWebView.canGoBack())) {
            // The entry at current index minus 1 is the one goBack shows, so its title is read
            // before moving.
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            WebHistoryItem webHistoryItem = (webBackForwardList == null) ? null
                    : webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
            mWebView.goBack();
            // 动态改变Title
            if (webHistoryItem != null && mTitleListener != null) {
                mTitleListener.onGetTitle(webHistoryItem.getTitle());
            }
            mLoadSuccess = true;
            mLoadCompleted = false;
        } else {
            getActivity().finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button always finishes the activity, whatever history the WebView has.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the fragment only through a WeakReference; messages are dropped once the fragment is
     * collected or onDestroy has set mWebView to null.
     */
    private static class LeakHandler extends Handler {
        private final WeakReference<WalletWebFragment> mFragment;

        public LeakHandler(WalletWebFragment fragment) {
            mFragment = new WeakReference<WalletWebFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WalletWebFragment fragment = mFragment.get();
            if (fragment == null || fragment.mWebView == null) return;
            switch (msg.what) {
                case MSG_LOAD_COMPLETE:
                    // On success, title mode hides the progress bar; otherwise the WebView hidden
                    // by setupLoadingView is revealed.
                    if (fragment.mLoadSuccess) {
                        if (fragment.mShowTitle) {
                            fragment.mProgressBar.setVisibility(View.GONE);
                        } else {
                            fragment.mLoadingView.hideLoadingView();
                            fragment.mWebView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (fragment.mShowTitle) {
                            fragment.mProgressBar.setVisibility(View.GONE);
                        }

                        // On failure, the view chosen depends on whether the network is connected
                        // now: showRefreshView if it is, showNetErrorView if not.
                        if (NetUtils.checkNetConnected(fragment.getContext())) {
                            fragment.mLoadingView.showRefreshView();
                        } else {
                            fragment.mLoadingView.showNetErrorView();
                        }
                    }
                    break;
                case MSG_SHOW_UPDATE_PROGRESS:
                    int progress = (int) msg.obj;
                    fragment.mProgressBar.setProgress(progress);
                    break;
                default:
                    break;
            }
        }
    }

    //超时的处理
    private void checkTimeout() {
        // Reuses a pending runnable by removing and reposting it, so calling this twice restarts
        // the 60 s window instead of stacking two timeouts.
        if (mTimeOutRunnable != null) {
            mHandler.removeCallbacks(mTimeOutRunnable);
        } else {
            mTimeOutRunnable = new TimeOutRunnable();
        }
        mHandler.postDelayed(mTimeOutRunnable, TIME_OUT_DURATION);
    }

    //WebView网络切换
    private NetworkReceiver.NetworkChangeListener mNetListener = new NetworkReceiver.NetworkChangeListener() {
        @Override
        public void onNetworkStatusChange(boolean isConnected) {
            // Reloads only when the last load failed and the network is back; a page that loaded
            // fine is left alone on reconnection.
            if (!mLoadSuccess && isConnected) {
                setupLoadingView();
                reloadWebPage();
                checkTimeout();
            }
        }
    };

    public void enableUsageStats(String tag) {
        // The name is taken only before the fragment is added; later calls are ignored.
        if (!isAdded()) {
            mUsageStatsName = tag;
        }
    }

    //webview的销毁
    @Override
    public void onDestroy() {
        // Unregisters the network listener and cancels the timeout first, so nothing reloads or
        // stops a WebView that is about to be destroyed.
        NetworkReceiver.getInstance().unregisterNetworkListener(mNetListener);
        NetworkReceiver.getInstance().unregisterReceiver();
        if (mTimeOutRunnable != null) {
            mHandler.removeCallbacks(mTimeOutRunnable);
            mTimeOutRunnable = null;
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            // Clients are removed before destroy so late WebView callbacks don't reach this
            // fragment.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.setDownloadListener(null);

            mWebView.clearFormData();
            mWebView.clearHistory();
            mWebView.clearSslPreferences();
            // The WebView is taken out of its parent before destroy so the view tree no longer
            // holds it.
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            // Setting this to null makes LeakHandler ignore any message still queued.
            mWebView = null;
        }
        if (mCpAuthHelper != null) {
            mCpAuthHelper.release();
            mCpAuthHelper = null;
        }
        if (mFileUploadHandler != null) {
            mFileUploadHandler.destroy();
            mFileUploadHandler = null;
        }
        super.onDestroy();
    }

    //返回结果先交给CP认证处理，再交给文件上传处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to CpAuthHelper first, then to the upload handler only if not yet handled,
        // and to the superclass only if neither claims them.
        boolean handled = false;
        if (mCpAuthHelper != null) {
            handled = mCpAuthHelper.handleActivityResult(requestCode, resultCode, intent);
        }
        if (!handled && mFileUploadHandler != null) {
            handled = mFileUploadHandler.handleActivityResult(requestCode, resultCode, intent);
        }
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onResumeFragment() {
        // Page stats are reported only when enableUsageStats set a name before the fragment was
        // added.
        if (!TextUtils.isEmpty(mUsageStatsName)) {
            StatsAssist.onPageStart(mUsageStatsName);
        }
    }

    @Override
    public void onPauseFragment() {
        if (!TextUtils.isEmpty(mUsageStatsName)) {
            StatsAssist.onPageStop(mUsageStatsName);
        }
    }

    @Override
    public void ignoreSelfLifecycle() {

    }
}
