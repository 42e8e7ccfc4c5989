/*
 * Hosts a hybrid WebView page inside a stock fragment and routes the links that page opens. The
 * view tree is built once from the fragment arguments and cached, the first URL loads only when
 * the fragment first becomes visible, and each later resume asks the page to run reloadLogin.
 * Links are sorted into phone calls, in-package deep links built from iwin and openurl commands,
 * PDF downloads, or ordinary loads. PDFs go into a pdf folder under the external cache, are
 * fetched on a static thread pool shared by every instance, and the downloader's callbacks open or
 * delete the file. Popup windows cover the page during a download or a login, and an overlay
 * replaces it on load errors.
 */
package com.velrodor.investmentadviser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velrodor.hybrid.core.HybridCallback2;
import com.velrodor.hybrid.core.HybridWebView;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.investmentadviser.helpers.AndroidUtils;
import com.velrodor.investmentadviser.helpers.DeviceInfo2;
import com.velrodor.investmentadviser.helpers.FileDownloader;
import com.velrodor.third.fragment.UPStockBaseFragment;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.UserLoginManager;
import com.velrodor.third.manager.export.UPStockManager;
import com.velrodor.upstocksdk.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UpWebViewFragment extends UPStockBaseFragment
        implements View.OnClickListener, HybridCallback2, FileDownloader.DownloadListener2 {
    public static final String IWIN_SCHEME = "iwin";
    /**
     * Both command tags are matched with contains, so extra query text may follow them; handleIwin
     * checks the login tag first.
     */
    private static final String IWIN_TAG_OPENF5 = "iwin://cmd=openf5";
    private static final String IWIN_TAG_LOGIN = "iwin://cmd=login";
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue(256);
    private static final ThreadFactory sThreadFactory = new UpHttpThreadFactory();
    /**
     * With a bounded queue, threads beyond the 3 core ones are only created once all 256 queue
     * slots are taken; idle extra threads end after one second, and if both pool and queue are
     * full, execute throws RejectedExecutionException.
     */
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(3, 256, 1L, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
    private static final int LOAD_STATE_INIT = 0;
    private static final int LOAD_STATE_FINISHED = 2;
    private static final int LOAD_STATE_LOADING = 1;
    private static final int LOAD_STATE_ERROR = 3;
    private static final int DEFAULT_TITLE_BAR_COLOR = -11182493;
    /**
     * Created in initView and released in onDestroy; it stays null if initView found no context.
     */
    HybridWebView mWebView;
    /**
     * Covers the page during login; unlike pWindow it can be cancelled by a tap.
     */
    PopupWindow loadingWindow;
    UpWebViewFragment webViewFragment;
    private FrameLayout mErrorPage;
    private RelativeLayout contentLayout;
    private boolean mShowLoading;
    /**
     * Holds both the network timeout check and the delayed account-loading spinner; onPageFinished
     * clears every callback on it at once.
     */
    private Handler timeoutHandler;
    private boolean mIsJinNang;
    /**
     * Covers the page while a PDF is opened or downloaded; outside touches do not close it.
     */
    private PopupWindow pWindow;
    private UPEmptyView mErrorView;
    /**
     * When true, loadWebURL ignores mUrl and fetches an account URL instead.
     */
    private boolean mIsToPay;
    private boolean paySuccess;
    private String mOpenPlat = "";
    String mOpenID = "";
    /**
     * Starts empty so loadWebURL skips loading when no URL argument exists;
     * bundle.getString("URL") can also set it to null, which TextUtils.isEmpty treats the same
     * way.
     */
    private String mUrl = "";
    String mNewsType = "";
    private String mActiveId = "";
    private View rootView;
    int mLoadState = 0;
    /**
     * Set once the first load has run; onResume also reads it, so a resume before first visibility
     * does not inject JavaScript.
     */
    private boolean initWebviewFlag = false;
    private int mTitleTextColor;
    private int mTitleActionColor;
    private int mTitleBarColor;
    /**
     * PHONE_TEL and OPENURL are matched with contains, not as prefixes, so the marker may appear
     * anywhere in a URL.
     */
    private String PHONE_TEL = "tel:";
    private String OPENURL = "openurl:";
    /**
     * Path of the latest requested PDF; downloadComplete and downloadFail both read it, so a newer
     * download replaces the path an earlier one reports against.
     */
    private String mPDFPath;

    /**
     * Maps a two-letter market prefix, ignoring case, to a numeric set code, e.g. "sh" gives 1 and
     * "HK" gives 2; null, empty and unknown names all return 0, the same code as "SZ".
     */
    private static int getSetCodeByName(String setName) {
        if (TextUtils.isEmpty(setName)) {
            return 0;
        } else if (setName.equalsIgnoreCase("SZ")) {
            return 0;
        } else if (setName.equalsIgnoreCase("SH")) {
            return 1;
        } else if (setName.equalsIgnoreCase("HK")) {
            return 2;
        } else if (setName.equalsIgnoreCase("CF")) {
            return 3;
        } else if (setName.equalsIgnoreCase("SF")) {
            return 4;
        } else if (setName.equalsIgnoreCase("DF")) {
            return 5;
        } else if (setName.equalsIgnoreCase("ZF")) {
            return 6;
        } else if (setName.equalsIgnoreCase("BC")) {
            return 7;
        } else if (setName.equalsIgnoreCase("SG")) {
            return 8;
        } else if (setName.equalsIgnoreCase("LG")) {
            return 9;
        } else if (setName.equalsIgnoreCase("TP")) {
            return 10;
        } else if (setName.equalsIgnoreCase("DY")) {
            return 11;
        } else if (setName.equalsIgnoreCase("GP")) {
            return 12;
        } else if (setName.equalsIgnoreCase("NA")) {
            return 13;
        } else if (setName.equalsIgnoreCase("NY")) {
            return 14;
        } else if (setName.equalsIgnoreCase("AM")) {
            return 15;
        } else if (setName.equalsIgnoreCase("HI")) {
            return 16;
        } else if (setName.equalsIgnoreCase("UI")) {
            return 17;
        }

        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and reused across view recreations; a view can have only one
        // parent, so a cached root still attached to its old container is detached first or adding
        // it again would throw IllegalStateException.
        if (rootView == null) {
            rootView = initRooView();
        } else {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }
        return rootView;
    }

    private View initRooView() {
        webViewFragment = this;
        if (getArguments() == null) {
            // the stock home builds the tab's arguments before the tab has a context: build them now
            UPInvestmentAdviserManager.buildPersonalArgs(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // URL, NEWSTYPE and ACTIVEID have no default and are null when missing; the other keys
            // fall back to the given defaults.
            mOpenPlat = bundle.getString("OPENPLAT", "meizu");
            mOpenID = bundle.getString("UID", "");
            mUrl = bundle.getString("URL");
            mNewsType = bundle.getString("NEWSTYPE");
            mShowLoading = bundle.getBoolean("SHOWLOADING", true);
            mIsToPay = bundle.getBoolean("PAY", false);
            mActiveId = bundle.getString("ACTIVEID");
            mIsJinNang = bundle.getBoolean("ISJINNANG", false);
            mTitleBarColor = bundle.getInt("TITLE_BAR_COLOR", 0);
            mTitleTextColor = bundle.getInt("TITLE_TEXT_COLOR", -1);

        }
        // Handler() binds to the looper of the calling thread, here the thread running
        // onCreateView.
        timeoutHandler = new Handler();
        // With no context, initView returns rootView, which is still null here, so onCreateView
        // returns null and the next call tries to build the tree again.
        return initView();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (!initWebviewFlag) {
            initWebURL();
            initWebviewFlag = true;
        }
    }

    /**
     * Only for news type "0": refreshes the open id from the current user info, turning a null id
     * into "", and rebuilds mUrl for the personal center, which the next loadWebURL, such as
     * refresh from the error view, will use.
     */
    private void buildArgs() {
        if (mNewsType.equals("0")) {
            String url = UPInvestmentAdviser.PERSONAL_CENTER;
            if (getContext() != null) {
                if (StockManager.getInstance(getContext()).getUserInfo() != null) {
                    mOpenID = StockManager.getInstance(getContext()).getUserInfo().openId;
                    mOpenID = mOpenID == null ? "" : mOpenID;
                }
            }
            mUrl = UrlBuilder.buildUrl(url, mOpenID, getContext(), mOpenPlat);
        }
    }

    /**
     * Opens the page in a separate UpWebViewActivity carrying this fragment's identity and display
     * extras; OPENPLAT is passed only in test builds, and TITLE_ACTION_COLOR gets the text color
     * value. Any failure to start the activity is printed and swallowed.
     */
    public void startWebFunc(Context context, String URL, boolean isNewTask, Object... flags) {
        try {
            Intent intent = new Intent(context, UpWebViewActivity.class);
            intent.putExtra("URL", URL);
            if (isNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("UID", mOpenID);
            if (UPInvestmentAdviser.isTest) {
                intent.putExtra("OPENPLAT", mOpenPlat);
            }

            intent.putExtra("NEWSTYPE", mNewsType);
            intent.putExtra("TITLE_BAR_COLOR", mTitleBarColor);
            intent.putExtra("TITLE_TEXT_COLOR", mTitleTextColor);
            intent.putExtra("TITLE_ACTION_COLOR", mTitleTextColor);
            intent.putExtra("SHOWLOADING", mShowLoading);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toLogin() {
        showLoadingWindow();
        // The loading window is shown before the login call; LoginResponseCallback receives this
        // fragment to handle the result.
        UserLoginManager.getInstance().login(getActivity(), 9000, null, new LoginResponseCallback(this));
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.release();
            ViewParent vp = mWebView.getParent();
            if (vp != null) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        dismissLoadingWindow();
        dismissPopupWindow();
        super.onDestroy();
    }

    /**
     * Builds a vertical root holding a RelativeLayout in which the WebView and the error
     * FrameLayout fill the same area, the error page stacked on top and hidden until
     * showErrorView. Each JavaScript plugin is registered by name and class name; only "UPOrder"
     * receives parameters.
     */
    private View initView() {
        Context context = getContext();
        if (context == null) {
            return rootView;
        }
        mLoadState = LOAD_STATE_INIT;
        LinearLayout mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.up_base_title_bar_bg));
        mErrorPage = new FrameLayout(context);
        mErrorPage.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout = new RelativeLayout(context);
        getResources().getIdentifier("market_back_arrow", "drawable", context.getPackageName());

        mWebView = new HybridWebView(context);
        contentLayout.addView(mWebView, new RelativeLayout.LayoutParams(-1, -1));
        contentLayout.addView(mErrorPage, new RelativeLayout.LayoutParams(-1, -1));
        mErrorPage.setVisibility(View.GONE);
        mRootLayout.addView(contentLayout, new LinearLayout.LayoutParams(-1, -1));
        mWebView.registerPlugin("UPUser", UserInfoPlugin.class.getName(), null);
        // Holds at most three entries: openid, newstype and, in test builds, openplat.
        HashMap<String, Object> params = new HashMap(3);
        params.put("openid", this.mOpenID);
        if (UPInvestmentAdviser.isTest) {
            params.put("openplat", this.mOpenPlat);
        }
        params.put("newstype", this.mNewsType);
        mWebView.registerPlugin("UPOrder", PayPlugin.class.getName(), params);
        mWebView.registerPlugin("Widget", PickerBridge.class.getName(), null);
        mWebView.registerPlugin("App", AppInfoBridge.class.getName(), null);
        mWebView.registerPlugin("network", NetworkBridge.class.getName(), null);
        mWebView.registerPlugin("WebView", WebNavigationBridge.class.getName(), null);
        mWebView.registerPlugin("Navigation", ImageUrlPlugin.class.getName(), null);
        mWebView.registerPlugin("TAF", XuaPlugin.class.getName(), null);
        mWebView.setUpHybridCallback(this);
        return mRootLayout;
    }

    private void initWebURL() {
        loadWebURL();
        setWebViewClient();
    }

    /**
     * Picks one of four paths: the pay flow fetches an account URL asynchronously; an openurl or
     * iwin command is turned into a deep link and the host activity finishes without loading
     * anything; any other URL is loaded with an "XUA" entry built from device info. Here openurl
     * is checked before the iwin scheme, the reverse of shouldOverrideUrlLoading.
     */
    private void loadWebURL() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (mIsToPay) {
            String accountUrl = UrlBuilder.buildAccountUrl(mOpenID, mNewsType, mActiveId, context, mIsJinNang);
            getUpAccountUrl(accountUrl);
        } else if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains(OPENURL)) {
                handleOpenUrl(context, mUrl);
            } else if (IWIN_SCHEME.equalsIgnoreCase(Uri.parse(mUrl).getScheme())) {
                handleIwin(context, mUrl);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("XUA", DeviceInfo2.getSdkInfo(context));
                Log.e("UpWebViewFragment", "mUrl" + mUrl);
                mWebView.loadUrl(mUrl, params);
            }
        }
    }

    private void setWebViewClient() {
        mWebView.setDownloadListener(new PdfDownloadListener(this));
        mWebView.setWebViewClient(new FragmentWebViewClient(this));
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failUrl) {
        // INVISIBLE keeps the WebView's layout space while the overlay shows; onPageFinished makes
        // it visible again.
        mWebView.setVisibility(View.INVISIBLE);
        showErrorView(true);
    }

    /**
     * The error view is inflated lazily and added only when it has no parent, since adding an
     * attached view would throw; with no context it stays null and the visible error page is an
     * empty white layer.
     */
    final void showErrorView(boolean show) {
        if (show) {
            if (mErrorView == null) {
                mErrorView = getErrorView();
            }
            if (mErrorView != null && mErrorView.getParent() == null) {
                mErrorPage.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                layoutParams.gravity = Gravity.CENTER;
                mErrorPage.addView(mErrorView, layoutParams);
            }
            mErrorPage.setVisibility(View.VISIBLE);
        } else {
            mErrorPage.setVisibility(View.GONE);
        }
    }

    protected UPEmptyView getErrorView() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        // Inflated with a null root, so the layout's own root parameters are dropped;
        // showErrorView supplies centered wrap-content ones.
        mErrorView = (UPEmptyView) LayoutInflater.from(context).inflate(R.layout.uphybrid_default_error_view, null);
        mErrorView.setButtonClickListener(this);
        return mErrorView;
    }

    public void refresh() {
        loadWebURL();
    }

    @Override
    public void onClick(View v) {
        // Only a click whose view is the error view itself triggers a reload.
        if (v == mErrorView) {
            refresh();
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mShowLoading) {
            view.postDelayed(new ShowLoadingWhenVisibleRunnable(this), 100);
        }
        timeoutHandler.postDelayed(new CheckNetworkRunnable(this), 15000);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        timeoutHandler.removeCallbacksAndMessages(null);
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains(PHONE_TEL)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (IWIN_SCHEME.equalsIgnoreCase(Uri.parse(url).getScheme())) {
            Context context = getContext();
            if (context != null) {
                handleIwin(context, url);
            }
        } else if (url.contains(OPENURL)) {
            Context context = getContext();
            if (context != null) {
                handleOpenUrl(context, url);
            }
        } else if (url.contains(".pdf?") || url.endsWith(".pdf")) {
            String[] str = url.split("/");
            String fileName = str[str.length - 1];
            int index = fileName.indexOf(".pdf") + 4;
            fileName = fileName.substring(0, index);
            downloadPDF(url, fileName);
        } else {
            view.loadUrl(url);
        }

        return true;
    }

    /**
     * Translates an iwin command into an in-package deep link, then finishes the host activity
     * when attached; destUrl stays empty for unknown commands or suffixes, and navigate is still
     * called with it.
     */
    private void handleIwin(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String destUrl = "";
        if (url.contains(IWIN_TAG_LOGIN)) {
            destUrl = "velrodor://user/login";
        } else if (url.contains(IWIN_TAG_OPENF5)) {
            try {
                // url without its four-character file suffix
                String codeUrl = url.substring(0, url.length() - 4);
                // Indexes taken from url also hold in codeUrl because the two share the same
                // prefix.
                int index = url.indexOf("stockcode=");
                index += 10;
                if (url.endsWith(".stk") || url.endsWith(".idx")) {
                    String setCode = codeUrl.substring(index, index + 2);
                    String stockCode = codeUrl.substring(index + 2);
                    destUrl = "velrodor://market/stock?setcode=" + getSetCodeByName(setCode) + "&code=" + stockCode;
                } else if (url.endsWith(".bak") || url.endsWith(".ind") || url.endsWith(".the")) {
                    String stockCode = codeUrl.substring(index);
                    // Block, index and theme suffixes always use set code 1 and take the whole
                    // text after "stockcode=" as the code.
                    destUrl = "velrodor://market/stock?setcode=1&code=" + stockCode;
                }
            } catch (Exception e) {
                // A substring out of range lands here and leaves destUrl empty.
                e.printStackTrace();
            }
        }
        navigate(context, Uri.parse(destUrl.trim()));
        if (isAdded()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Parameters are read by position, not by name: part 0 holds fun, part 2 ex1 and part 3 ex2.
     * E.g. "openurl:fun=GGXQ&id=9&ex1=600000&ex2=1" yields fun "GGXQ", code "600000" and set code
     * "1". Any '&' inside a value splits it, so only text up to the next '&' survives.
     */
    private void handleOpenUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String[] params = url.split("&");
        int index = params[0].indexOf("fun=") + 4;
        String fun = params[0].substring(index);

        if (params.length > 1) {
            index = params[1].indexOf("id=") + 3;
            params[1].substring(index);
        }
        String destUrl = "";
        if ("H5".equals(fun) && params.length > 2) {
            index = params[2].indexOf("ex1=") + 4;
            destUrl = params[2].substring(index);
            // A '%' not followed by two hex digits is escaped as "%25" so URLDecoder does not
            // throw IllegalArgumentException, e.g. "50%off" becomes "50%25off" and decodes back to
            // "50%off".
            destUrl = destUrl.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            try {
                destUrl = URLDecoder.decode(destUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                destUrl = null;
            }

        } else if ("GGXQ".equals(fun)) {
            String code = "";
            String setCode = "";

            if (params.length > 2) {
                index = params[2].indexOf("ex1=") + 4;
                code = params[2].substring(index);
            }

            if (params.length > 3) {
                index = params[3].indexOf("ex2=") + 4;
                setCode = params[3].substring(index);
            }

            destUrl = "velrodor://market/stock?setcode=" + setCode + "&code=" + code;
        } else if ("BKLB".equals(fun)) {
            destUrl = "velrodor://market/block?type=all";
        } else if ("BKXQ".equals(fun)) {
            // Without ex1 the link ends in "code= ", and the trim before navigate leaves an empty
            // code.
            String bankuanCode = " ";
            if (params.length > 2) {
                index = params[2].indexOf("ex1=") + 4;
                bankuanCode = params[2].substring(index);
            }

            destUrl = "velrodor://market/stock?setcode=1&code=" + bankuanCode;
        } else if ("ZDF".equals(fun)) {

            String type = "";
            if (params.length > 2) {
                index = params[2].indexOf("ex1=") + 4;
                type = params[2].substring(index);
            }
            // Any type other than "1" or "2" leaves destUrl empty.
            if ("1".equals(type)) {
                //涨幅榜
                destUrl = "velrodor://market/risefall?type=1";
            } else if ("2".equals(type)) {
                //跌幅榜
                destUrl = "velrodor://market/risefall?type=0";
            }
        }
        navigate(context, Uri.parse(destUrl.trim()));
        if (isAdded()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

    }

    /**
     * Restricting the intent to this package lets only this app's activities handle the link;
     * NEW_TASK is added because the context may not be an activity, and a missing handler is
     * printed rather than thrown.
     */
    public void navigate(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setPackage(context.getPackageName());
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the file name from the URL, Content-Disposition and MIME type with
     * URLUtil.guessFileName, then follows the same path as link-triggered downloads.
     */
    final void downloadPDF(String url, String contentDisposition, String mimetype) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        downloadPDF(url, fileName);
    }

    /**
     * Files are cached by name alone: an existing file opens at once and the popup closes,
     * otherwise FileDownloader runs on the shared pool and reports back through downloadComplete
     * or downloadFail, so two URLs with the same file name share one cached file.
     */
    private void downloadPDF(String url, String fileName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        showPopupWindow();
        String dir = context.getExternalCacheDir() + "/pdf/";
        mPDFPath = dir + fileName;
        File file = new File(mPDFPath);
        if (file.exists()) {
            AndroidUtils.openPdf(context, file);
            dismissPopupWindow();
        } else {
            FileDownloader task = new FileDownloader(url, dir, fileName, this);
            THREAD_POOL_EXECUTOR.execute(task);
        }
    }

    /**
     * Loads without the "XUA" entry that loadWebURL adds.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    /**
     * Builds the full-screen blocking popup once and shows the same instance on later calls,
     * anchored to the WebView's window.
     */
    public void showPopupWindow() {
        if (pWindow == null) {
            Context context = getContext();
            if (context == null) {
                return;

            }

            RelativeLayout loginView = new RelativeLayout(context);

            loginView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

            loginView.setFocusable(true);

            loginView.setFocusableInTouchMode(true);

            View progressBar = LayoutInflater.from(context).inflate(R.layout.up_base_progress_bar, null);

            RelativeLayout.LayoutParams bar = new RelativeLayout.LayoutParams(-2, -2);

            bar.addRule(13);

            loginView.addView(progressBar, bar);

            pWindow = new PopupWindow(loginView, -1, -1);
            pWindow.setOutsideTouchable(false);

            pWindow.setFocusable(true);
            pWindow.showAtLocation(mWebView, 17, 0, 0);
        } else {
            pWindow.showAtLocation(mWebView, 17, 0, 0);
        }
    }

    public void dismissPopupWindow() {
        if (pWindow != null && pWindow.isShowing()) {
            pWindow.dismiss();
        }
    }

    /**
     * Refreshes the open id and URL, then asks the current page to run its reloadLogin function
     * rather than reloading it.
     */
    final void reloadWebView() {
        buildArgs();
        String reloadjs = "javascript:reloadLogin()";
        loadJSFunc(reloadjs);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume and only after the first load, so the initial resume does not
        // call into a page that has not loaded.
        if (initWebviewFlag) {
            Log.e("UpWebViewFragment", "onResume");
            reloadWebView();
        }
        super.onResume();
    }

    private void loadJSFunc(String jsStr) {
        // Posting queues the javascript: URL on the WebView's UI thread behind any pending work.
        mWebView.post(new LoadUrlRunnable2(this, jsStr));
    }

    /**
     * Unlike pWindow, its content is not focusable, outside touches are allowed, and a tap on it
     * runs LoadingCancelClickListener.
     */
    public void showLoadingWindow() {
        if (loadingWindow == null) {
            Context context = getContext();
            if (context == null) {
                return;
            }

            RelativeLayout loginView = new RelativeLayout(context);

            loginView.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));

            loginView.setFocusable(true);

            loginView.setFocusableInTouchMode(true);

            View progressBar = LayoutInflater.from(context).inflate(R.layout.up_base_progress_bar, null);

            RelativeLayout.LayoutParams bar = new RelativeLayout.LayoutParams(-2, -1);

            bar.addRule(13);

            loginView.addView(progressBar, bar);
            loginView.setFocusable(false);
            loginView.setOnClickListener(new LoadingCancelClickListener(this));

            loadingWindow = new PopupWindow(loginView, -1, -1);
            loadingWindow.setOutsideTouchable(true);

            loadingWindow.setFocusable(true);
            loadingWindow.showAtLocation(mWebView, 17, 0, 0);
        } else {
            loadingWindow.showAtLocation(mWebView, 17, 0, 0);
        }
    }

    public void dismissLoadingWindow() {
        if (loadingWindow != null && loadingWindow.isShowing()) {
            loadingWindow.dismiss();
        }
    }

    /**
     * The spinner goes through timeoutHandler, so a page that finishes within 100 ms cancels it;
     * the account lookup runs on the shared pool.
     */
    private void getUpAccountUrl(String url) {
        timeoutHandler.postDelayed(new ShowLoadingRunnable(this), 100);
        THREAD_POOL_EXECUTOR.execute(new FetchUserInfoRunnable(this, url));
    }

    public void downloadStart() {
    }

    @Override
    public void showAction(String title, String jsCall) {
    }

    public void showAction2(String title, String jsCall) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void downloadComplete() {
        if (!TextUtils.isEmpty(mPDFPath)) {
            File file = new File(mPDFPath);
            if (file.exists()) {
                AndroidUtils.openPdf(getContext(), file);
            }
        }
        if (isAdded()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new DismissPopupRunnable(this));
            }
        }
    }

    @Override
    public void onDestroyView() {
        UPStockManager.clearCallback(getContext());
        super.onDestroyView();
    }

    @Override
    public void downloadFail(int code) {
        if (!TextUtils.isEmpty(mPDFPath)) {
            File file = new File(mPDFPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (isAdded()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new DownloadFailedRunnable(this));
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> uploadFile, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {

    }

    public void openFileChooser(ValueCallback uploadFile, String acceptType) {

    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {

    }

    @Override
    public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public void setTitle(String title) {

    }

    public void setTitleTextColor(int color) {

    }

    public void setTitleBgColor(int color) {

    }

}
