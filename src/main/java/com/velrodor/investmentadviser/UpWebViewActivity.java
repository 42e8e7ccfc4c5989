/*
 * Hosts a hybrid web page under a title bar built in code. onCreate reads options from Intent
 * extras, builds the views and registers the page's plugins. loadContent then picks a pay-mode
 * fetch, an "openurl:" or iwin hand-off, or a plain load with an XUA header. Link taps pass
 * through shouldOverrideUrlLoading, which sends tel, iwin, openurl and velrodor links to other
 * activities and downloads PDFs on a shared static pool. Page start and finish callbacks drive the
 * title, the buttons and the timers kept on one Handler.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.hybrid.core.HybridCallback2;
import com.velrodor.hybrid.core.HybridWebView;
import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.investmentadviser.helpers.AndroidUtils;
import com.velrodor.investmentadviser.helpers.DeviceInfo2;
import com.velrodor.investmentadviser.helpers.FileDownloader;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class UpWebViewActivity extends UPBaseActivity implements View.OnClickListener, HybridCallback2, FileDownloader.DownloadListener2 {

    /**
     * Bounded at 256 tasks; ThreadPoolExecutor adds threads beyond its 3 core ones only once this
     * queue is full.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(256);

    private static final ThreadFactory threadFactory = new HttpThreadFactory();

    /**
     * Static, so every instance of this activity shares it. It keeps 3 core threads and at most
     * 256 in all, and extra threads end after 1 second idle. Once 256 threads are running and 256
     * tasks are waiting, execute() throws RejectedExecutionException.
     */
    private static final Executor executor = new ThreadPoolExecutor(3, 256, 1, TimeUnit.SECONDS, workQueue, threadFactory);

    private ImageView backButton;

    private TextView closeButton;

    private TextView actionButton, secondActionButton;

    private TextView titleView;

    private RelativeLayout titleBar;

    /**
     * 0 means no colour was given; initViews then paints the bar 0xff555e63.
     */
    private int titleBarColor;

    /**
     * A text colour of 0 becomes white, and an action colour of 0 takes the text colour; see
     * onCreate.
     */
    private int titleTextColor, titleActionColor;

    private UPEmptyView errorView;

    private String openPlat = ""; // 平台信息

    String newsType = "";

    /**
     * Must be non-null unless payMode is on, because loadContent calls url.contains on it.
     */
    private String url = "";

    private String activeId = "";

    /**
     * Holds the 15-second page timer and fetchData's delayed task; onPageFinished and onDestroy
     * clear everything posted to it.
     */
    private Handler handler;

    private RelativeLayout contentContainer;

    private FrameLayout loadingContainer; // H5 loadingContainer & error view

    private PopupWindow progressPopup;

    private boolean showLoading;

    private boolean payMode; // 是否是支付模式

    private boolean isJinnang;

    String uid = "";

    HybridWebView webView;

    UpWebViewActivity self;

    /**
     * These markers are matched with contains() anywhere in a URL, not only at its start; see
     * shouldOverrideUrlLoading and loadContent.
     */
    private String telPrefix = "tel:";
    private String openUrlPrefix = "openurl:"; // 打开H5
    private String velrodorPrefix = "velrodor:";
    /**
     * Path of the PDF being opened, shared with downloadComplete and downloadFail; each openPdf
     * call overwrites it, so only the latest request is tracked.
     */
    private String pdfPath;
    /**
     * 是否禁用手机返回键
     */
    private boolean disableBack;

    int pageState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra and replaces the "" initial values; only
        // the boolean and int reads below have defaults.
        openPlat = intent.getStringExtra("OPENPLAT");
        uid = intent.getStringExtra("UID");
        url = intent.getStringExtra("URL");
        newsType = intent.getStringExtra("NEWSTYPE");
        titleBarColor = intent.getIntExtra("TITLE_BAR_COLOR", 0);
        titleTextColor = intent.getIntExtra("TITLE_TEXT_COLOR", Color.WHITE);
        showLoading = intent.getBooleanExtra("SHOWLOADING", true);
        payMode = intent.getBooleanExtra("PAY", false);
        activeId = intent.getStringExtra("ACTIVEID");
        isJinnang = intent.getBooleanExtra("ISJINNANG",false);

        // The 0 fallbacks fire only for an explicit 0. With no TITLE_ACTION_COLOR extra,
        // getIntExtra already returns white, so black text and no action extra give white actions.
        if (titleTextColor == 0) titleTextColor = Color.WHITE;
        titleActionColor = intent.getIntExtra("TITLE_ACTION_COLOR", Color.WHITE);
        if (titleActionColor == 0) titleActionColor = titleTextColor;

        // Created on the main thread in onCreate, so its tasks run on the UI thread.
        handler = new Handler();
        // initViews also starts the page load, so every field above must be set before this call.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // All steps share one try block, so any failure is swallowed and super.onDestroy() still
        // runs.
        try {
            if (webView != null) {
                webView.release();
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                // 退出时调用此方法，移除绑定的服务，否则某些特定系统会报错
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            }
            // Both popups are dismissed so they do not outlive the window.
            hideLoadingOverlay();
            hideProgress();
            // Passing null clears every pending runnable and message, including the 15-second page
            // timer.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private void initViews() {
        pageState = 0;
        LinearLayout parentLay = new LinearLayout(this);
        parentLay.setOrientation(LinearLayout.VERTICAL);
        parentLay.setBackgroundColor(getResources().getColor(R.color.up_base_title_bar_bg));
        parentLay.setPadding(0, AndroidUtils.dpToPx(this, 25), 0, 0);
        loadingContainer = new FrameLayout(this);
        loadingContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        contentContainer = new RelativeLayout(this);

        titleBar = new RelativeLayout(this);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dpToPx(this, 50));
        titleBar.setLayoutParams(barParams);
        if (titleBarColor != 0) titleBar.setBackgroundColor(titleBarColor);
        else titleBar.setBackgroundColor(0xff555e63);

        backButton = new ImageView(this);
        // getIdentifier returns 0 when this package has no drawable of that name.
        int backButtonResId = getResources().getIdentifier("market_back_arrow", "drawable", getPackageName());
        // The back arrow takes R.id.id_title so the title can be laid out RIGHT_OF it; both places
        // must use the same id.
        backButton.setId(R.id.id_title);
        backButton.setImageResource(backButtonResId);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams btnLParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnLParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton.setPadding(AndroidUtils.dpToPx(this, 17), 0, AndroidUtils.dpToPx(this, 15), 0);
        titleBar.addView(backButton, btnLParams);
        // Tints the arrow with the action colour.
        backButton.setColorFilter(titleActionColor);

        titleView = new TextView(this);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(18);
        titleView.setSingleLine();
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.RIGHT_OF, R.id.id_title);
        titleBar.addView(titleView, textParams);

        closeButton = new TextView(this);
        closeButton.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Close sits 40 dp from the bar's left edge; it starts GONE, and onPageFinished sets it
        // GONE again.
        closeParams.leftMargin = AndroidUtils.dpToPx(this, 40);
        titleBar.addView(closeButton, closeParams);
        closeButton.setText("关闭");
        closeButton.setTextSize(16);
        closeButton.setTextColor(titleActionColor);
        closeButton.setVisibility(View.GONE);

        actionButton = new TextView(this);
        RelativeLayout.LayoutParams actionButtonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Right-aligned 10 dp in. It stays INVISIBLE until showAction, showAction2 or
        // handleActions gives it text.
        actionButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionButtonParams.rightMargin = AndroidUtils.dpToPx(this, 10);
        actionButton.setLayoutParams(actionButtonParams);
        actionButton.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.addView(actionButton);
        actionButton.setTextSize(14);
        actionButton.setTextColor(titleActionColor);
        actionButton.setBackgroundColor(Color.TRANSPARENT);
        actionButton.setVisibility(View.INVISIBLE);

        //第二个按钮
        secondActionButton = new TextView(this);
        RelativeLayout.LayoutParams secondActionButtonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        secondActionButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A 60 dp margin places this button to the left of actionButton, which uses 10 dp.
        secondActionButtonParams.rightMargin = AndroidUtils.dpToPx(this, 60);
        secondActionButton.setLayoutParams(secondActionButtonParams);
        secondActionButton.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.addView(secondActionButton);
        secondActionButton.setTextSize(14);
        secondActionButton.setTextColor(titleActionColor);
        secondActionButton.setBackgroundColor(Color.TRANSPARENT);
        secondActionButton.setVisibility(View.INVISIBLE);

        parentLay.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dpToPx(this, 50)));

        View line = new View(this);
        line.setBackgroundColor(getResources().getColor(R.color.third_line_color));
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dpToPx(this, 1)));
        parentLay.addView(line);

        webView = new HybridWebView(this);
        // loadingContainer is added after the web view in the same RelativeLayout, so when visible
        // it covers the page with the error view.
        contentContainer.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.addView(loadingContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 默认影藏loadingContainer，只有webView加载出错，才显示
        loadingContainer.setVisibility(View.GONE);
        parentLay.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(parentLay);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // 增加js接口
        webView.registerPlugin("UPUser", UserInfoPlugin.class.getName(), null);
        // Plugins and the hybrid callback are registered before loadContent starts the first load.
        // Only UPOrder gets parameters: openid and newstype always, and openplat only when
        // UPInvestmentAdviser.isTest is true.
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        params.put("openid", uid);
        if (UPInvestmentAdviser.isTest) {
            params.put("openplat", openPlat);
        }
        params.put("newstype", newsType);
        webView.registerPlugin("UPOrder", PayPlugin.class.getName(), params);
        webView.registerPlugin("Widget", PickerBridge.class.getName(), null);
        webView.registerPlugin("App", AppInfoBridge.class.getName(), null);
        webView.registerPlugin("network", NetworkBridge.class.getName(), null);
        webView.registerPlugin("WebView", WebNavigationBridge.class.getName(), null);
        webView.registerPlugin("Navigation", ImageUrlPlugin.class.getName(), null);
        webView.registerPlugin("TAF", XuaPlugin.class.getName(), null);
        webView.setUpHybridCallback(this);

        loadContent();

        // The download listener and web client are set after loadContent has already started the
        // first load.
        bindWebClients();
    }

    private void loadContent() {
        // Checks run in this order. Pay mode ignores url entirely; then comes an "openurl:"
        // anywhere in url, then an iwin scheme in any case, else a direct load. retryLoad runs the
        // same choice again.
        if (payMode) {
            String hUrl = UrlBuilder.buildAccountUrl(uid, newsType, activeId, this, isJinnang);
            fetchData(hUrl);
        } else if (url.contains(openUrlPrefix)) {
            openH5Link(this, url);
        } else if ("iwin".equalsIgnoreCase(Uri.parse(url).getScheme())) {
            openIwinLink(this, url);
        } else {
            Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
            // The XUA header goes only with this load; links that shouldOverrideUrlLoading loads
            // later use loadUrl without headers.
            String xua = DeviceInfo2.getSdkInfo(this);
            additionalHttpHeaders.put("XUA", xua);
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    private void bindWebClients() {
        webView.setDownloadListener(new PdfDownloadStarter(this));
        webView.setWebViewClient(new PageStateClient(this));
    }

    public void showError(WebView view, int errorCode, String description,
            String failingUrl) {
        // INVISIBLE keeps the web view's layout space; onPageFinished makes it visible again.
        webView.setVisibility(View.INVISIBLE);
        setErrorVisible(true);
    }

    /**
     * True shows loadingContainer with the error view centred in it; false hides the whole
     * container.
     */
    void setErrorVisible(boolean visible) {
        if (visible) {
            // 显示默认错误页
            if (errorView == null) {
                // Created once and reused; the second null check covers a createErrorView override
                // that returns null.
                errorView = createErrorView();
            }
            if (errorView != null) {
                // Added only while it has no parent, so repeated calls never add it twice;
                // removeAllViews first clears anything else in the container.
                if (errorView.getParent() == null) {
                    loadingContainer.removeAllViews();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    loadingContainer.addView(errorView, lp);
                }
            }
            loadingContainer.setVisibility(View.VISIBLE);
        } else {
            // 将errorview 影藏
            loadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 创建错误页面
     */
    protected UPEmptyView createErrorView() {
        // Sets the field as well as returning it; clicks on its button come back to onClick.
        errorView = (UPEmptyView) LayoutInflater.from(this).inflate(R.layout.uphybrid_default_error_view, null);
        errorView.setButtonClickListener(this);
        return errorView;
    }

    public void retryLoad() {
        loadContent();
    }

    @Override
    public void onClick(View v) {
        // Back and close both finish the activity without stepping back in web history; only
        // onBackPressed goes back through history.
        if (v == backButton) {
            finish();
        } else if (v == closeButton) {
            finish();
        } else if (v == errorView) {
            // Retries only when the clicked view is errorView itself.
            retryLoad();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favIcon) {
        // Hides the previous page's action button at each new load.
        actionButton.setVisibility(View.GONE);
        // ReloadRunnable is posted on the view, not the handler, so onPageFinished's cleanup does
        // not cancel it.
        if (showLoading) view.postDelayed(new ReloadRunnable(this), 100);
        // This 15-second task runs only if the page has not finished by then, because
        // onPageFinished clears the handler.
        handler.postDelayed(new WebViewRefreshTask(this), 15000);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String webTitle = view.getTitle();
        if (!TextUtils.isEmpty(webTitle)) {
            // A title longer than ten characters is cut to ten plus "...", so "ABCDEFGHIJKL" shows
            // as "ABCDEFGHIJ...". An empty title keeps the current text.
            if (webTitle.length() > 10) {
                titleView.setText(webTitle.substring(0, 10) + "...");
            } else {
                titleView.setText(webTitle);
            }
        }
        // This also drops fetchData's task if it is still waiting on the handler.
        handler.removeCallbacksAndMessages(null);
        closeButton.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // WebViewLoadTask runs 100 ms after the finish, on the view's queue.
        view.postDelayed(new WebViewLoadTask(this), 100);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every non-empty URL returns true, so the WebView never navigates by itself, and plain
        // links are loaded through view.loadUrl below. An empty URL is left to the WebView.
        if (TextUtils.isEmpty(url)) return false;
        // Branches are tried in order and all but the scheme check use contains(), so a URL
        // holding "tel:" anywhere goes to the dialer even if it matches a later case.
        if (url.contains(telPrefix)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if ("iwin".equalsIgnoreCase(Uri.parse(url).getScheme())) {
            openIwinLink(this, url);
        } else if (url.contains(openUrlPrefix)) {
            openH5Link(this, url);
        } else if (url.contains(velrodorPrefix)) {
            startViewIntent(this, Uri.parse(url.trim()));
        } else if (url.contains(".pdf?") || url.endsWith(".pdf")) {
            String[] callback = url.split("/");
            String src = callback[callback.length - 1];
            String fileName = src.substring(0, src.indexOf(".pdf") + 4);
            openPdf(url, fileName);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    /**
     * Turns an iwin link into an in-app velrodor link, starts it and then always finishes this
     * activity; an unknown command or a parse error sends an empty Uri.
     */
    private void openIwinLink(Context context, String iwinUrl) {
        if (TextUtils.isEmpty(iwinUrl)) return;
        String upLink = "";
        if (iwinUrl.contains("iwin://cmd=login")) {
            upLink = "velrodor://user/login";
        } else if (iwinUrl.contains("iwin://cmd=openf5")) {
            try {
                String sub = iwinUrl.substring(0, iwinUrl.length() - 4);
                int start = iwinUrl.indexOf("stockcode=") + "stockcode=".length();
                if (iwinUrl.endsWith(".stk") || iwinUrl.endsWith(".idx")) {
                    String marketCode = sub.substring(start, start + 2);
                    String stockCode = sub.substring(start + 2);
                    int intMarketCode = getMarketCode(marketCode);
                    upLink = "velrodor://market/stock?setcode=" + intMarketCode + "&code=" + stockCode;
                } else if (iwinUrl.endsWith(".bak") || iwinUrl.endsWith(".ind") || iwinUrl.endsWith(".the")) {
                    // For these three extensions the whole remainder is the code, and the setcode
                    // is fixed at 1.
                    String stockCode = sub.substring(start);
                    upLink = "velrodor://market/stock?setcode=1&code=" + stockCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startViewIntent(context, Uri.parse(upLink.trim()));
        finish();
    }

    /**
     * Parses the "&"-separated positional parts of an "openurl:" link: fun= in the first part, id=
     * in the second, and ex1= and ex2= in the third and fourth. It maps fun to an in-app link,
     * starts it and always finishes this activity; an unknown fun sends an empty Uri.
     */
    private void openH5Link(Context context, String upLink) {
        if (TextUtils.isEmpty(upLink)) return;
        String[] arr = upLink.split("&");
        String funStr = arr[0];
        int begin = funStr.indexOf("fun=") + "fun=".length();
        String fun = funStr.substring(begin);
        if (arr.length > 1) {
            String idStr = arr[1];
            int beginId = idStr.indexOf("id=") + "id=".length();
            String id = idStr.substring(beginId);
        }
        String linkUrl = "";
        // H5 needs a third part. The link is split on "&" before decoding, so any "&" inside ex1
        // must arrive percent-encoded.
        if ("H5".equals(fun) && arr.length > 2) {
            // 进H5页面
            String ex1Str = arr[2];
            int beginEx1 = ex1Str.indexOf("ex1=") + "ex1=".length();
            String ex1 = ex1Str.substring(beginEx1);
            // A "%" not followed by two hex digits becomes "%25" so URLDecoder does not throw:
            // "50%off%20x" becomes "50%25off%20x" and decodes to "50%off x".
            String tempUrl = ex1.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            try {
                linkUrl = URLDecoder.decode(tempUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                linkUrl = null;
            }
        } else if ("GGXQ".equals(fun)) {
            // 进个股详情
            String ex1 = "";
            String ex2 = "";
            if (arr.length > 2) {
                String ex1Str = arr[2];
                int beginEx1 = ex1Str.indexOf("ex1=") + "ex1=".length();
                ex1 = ex1Str.substring(beginEx1);
            }
            if (arr.length > 3) {
                String ex2Str = arr[3];
                int beginEx2 = ex2Str.indexOf("ex2=") + "ex2=".length();
                ex2 = ex2Str.substring(beginEx2);
            }
            linkUrl = "velrodor://market/stock?setcode=" + ex2 + "&code=" + ex1;
        } else if ("BKLB".equals(fun)) {
            linkUrl = "velrodor://market/block?type=all";
        } else if ("BKXQ".equals(fun)) {
            String ex1 = "";
            if (arr.length > 2) {
                String ex1Str = arr[2];
                int beginEx1 = ex1Str.indexOf("ex1=") + "ex1=".length();
                ex1 = ex1Str.substring(beginEx1);
            }
            linkUrl = "velrodor://market/stock?setcode=1&code=" + ex1;
        } else if ("ZDF".equals(fun)) {
            String ex1 = "";
            if (arr.length > 2) {
                String ex1Str = arr[2];
                int beginEx1 = ex1Str.indexOf("ex1=") + "ex1=".length();
                ex1 = ex1Str.substring(beginEx1);
            }
            // ex1 "1" gives type=1 and "2" gives type=0; any other value leaves the link empty.
            if ("1".equals(ex1)) {
                linkUrl = "velrodor://market/risefall?type=1";
            } else if ("2".equals(ex1)) {
                linkUrl = "velrodor://market/risefall?type=0";
            }
        }
        startViewIntent(context, Uri.parse(linkUrl.trim()));
        finish();
    }

    /**
     * setPackage keeps the intent inside this app, and NEW_TASK allows a non-activity context. A
     * failure such as no matching activity is printed, not thrown.
     */
    public void startViewIntent(Context context, Uri data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setPackage(context.getPackageName());
            intent.setData(data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void downloadFile(String url, String contentDisposition, String mimeType) {
        // guessFileName builds a name from the URL, Content-Disposition and MIME type, and the
        // file is then handled like a tapped PDF link.
        String guessFileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        openPdf(url, guessFileName);
    }

    private void openPdf(String pdfUrl, String pdfFileName) {
        if (TextUtils.isEmpty(pdfUrl)) return;
        showProgress();
        // Files are cached by name in a pdf folder under the external cache dir. An existing file
        // opens without a download, so two URLs with the same file name share one copy.
        String savePath = getExternalCacheDir() + "/pdf/";
        pdfPath = savePath + pdfFileName;
        File file = new File(pdfPath);
        // Progress is shown before the check; on a cache hit it is hidden at once, otherwise the
        // downloader's callbacks take over.
        if (file.exists()) {
            AndroidUtils.openPdf(this, file);
            hideProgress();
        } else {
            FileDownloader fileDownloader = new FileDownloader(pdfUrl, savePath, pdfFileName, this);
            // Runs on the shared static pool, with this activity as the listener for
            // downloadComplete and downloadFail.
            executor.execute(fileDownloader);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void setTitle(String str) {
        titleView.setText(str);
    }

    /**
     * Recolours the title, the close button and the first action button only; the second action
     * button and the back arrow keep their colours.
     */
    public void setTextColorAll(int color) {
        titleView.setTextColor(color);
        closeButton.setTextColor(color);
        actionButton.setTextColor(color);
    }

    public void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    /**
     * Empty text hides the button. A new click listener is set only with a non-empty URL, so
     * otherwise the button keeps its earlier listener.
     */
    @Override
    public void showAction(String text, final String actionUrl) {
        if (TextUtils.isEmpty(text)) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(text);
            if (!TextUtils.isEmpty(actionUrl)) {
                actionButton.setOnClickListener(new UrlClickListener(this,actionUrl));
            }
        }
    }

    /**
     * Same rules as showAction, but clicks go through ActivityLinkClickListener.
     */
    public void showSecondAction(String text, final String actionUrl) {
        if (TextUtils.isEmpty(text)) {
            secondActionButton.setVisibility(View.GONE);
        } else {
            secondActionButton.setVisibility(View.VISIBLE);
            secondActionButton.setText(text);
            if (!TextUtils.isEmpty(actionUrl)) {
                secondActionButton.setOnClickListener(new ActivityLinkClickListener(this,actionUrl));
            }
        }
    }

    /**
     * Shows the first action button with the caller's listener, whatever the text.
     */
    public void showAction2(String text, View.OnClickListener listener) {
        actionButton.setText(text);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(listener);
    }

    public void setDisableBack(boolean disableBack) {
        this.disableBack = disableBack;
    }

    /**
     * The full-screen popup is built once and reused; it takes focus and ignores outside touches.
     * It is anchored on the web view, so the activity's window must already be attached.
     */
    public void showProgress() {
        if (progressPopup == null) {
            RelativeLayout contentView = new RelativeLayout(this);
            contentView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            View progressView = LayoutInflater.from(this).inflate(R.layout.up_base_progress_bar, null);
            RelativeLayout.LayoutParams contentWrapParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                            .LayoutParams.WRAP_CONTENT);
            contentWrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentView.addView(progressView, contentWrapParams);
            progressPopup = new PopupWindow(contentView, ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            progressPopup.setOutsideTouchable(false);
            progressPopup.setFocusable(true);
            progressPopup.showAtLocation(webView, Gravity.CENTER, 0, 0);
        } else {
            progressPopup.showAtLocation(webView, Gravity.CENTER, 0, 0);
        }
    }

    public void hideProgress() {
        if (progressPopup != null && progressPopup.isShowing()) {
            progressPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the page's reloadpage() on every resume, including the first one after onCreate.
        runJs("javascript:reloadpage()");
    }

    private void runJs(String script) {
        // Posted to the web view's queue, so the script runs on the UI thread after the current
        // message.
        webView.post(new LoadUrlRunnable(this,script));
    }

    PopupWindow loadingPopup;

    public void showLoadingOverlay() {
        if (loadingPopup == null) {
            RelativeLayout contentView = new RelativeLayout(this);
            contentView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            View progressView = LayoutInflater.from(this).inflate(R.layout.up_base_progress_bar, null);
            RelativeLayout.LayoutParams contentWrapParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                            .LayoutParams.WRAP_CONTENT);
            contentWrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentView.addView(progressView, contentWrapParams);
            contentView.setFocusable(false);
            // The setFocusable(false) above overrides the earlier true, and a tap on the overlay
            // goes to DialogDismissListener.
            contentView.setOnClickListener(new DialogDismissListener(this));
            loadingPopup = new PopupWindow(contentView, ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            loadingPopup.setOutsideTouchable(true);
            loadingPopup.setFocusable(true);
            loadingPopup.showAtLocation(webView, Gravity.CENTER, 0, 0);
        } else {
            loadingPopup.showAtLocation(webView, Gravity.CENTER, 0, 0);
        }
    }

    public void hideLoadingOverlay() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }

    private void fetchData(String urlString) {
        // RetryLoadRunnable waits 100 ms on the handler, so a page finish before then cancels it;
        // FetchUserRunnable runs on the shared pool.
        handler.postDelayed(new RetryLoadRunnable(this), 100);
        executor.execute(new FetchUserRunnable(this,urlString));
    }

    /**
     * 根据服务器返回的数据设置标题栏按钮
     */
    public void handleActions(JSONObject jsonObject) {
        try {
            // Entry 0 goes to secondActionButton and entry 1 to actionButton, and later entries
            // are ignored. With [{"action":"A","url":u1},{"action":"B","url":u2}], "A" sits 60 dp
            // from the right and "B" at the right edge. A JSON error stops the loop silently and
            // keeps the buttons already set.
            JSONArray ret = jsonObject.getJSONArray("ret");
            for (int i = 0; i < ret.length(); i++) {
                JSONObject action = ret.getJSONObject(i);
                String title = action.optString("action");
                String url = action.optString("url");
                if (i == 1) {
                    showAction(title, url);
                } else if (i == 0) {
                    showSecondAction(title, url);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void downloadComplete() {
        // The file at pdfPath is opened if present; the follow-up is posted with runOnUiThread,
        // which works when the downloader calls from a pool thread.
        if (!TextUtils.isEmpty(pdfPath)) {
            File pdf = new File(pdfPath);
            if (pdf.exists()) {
                AndroidUtils.openPdf(this, pdf);
            }
        }
        runOnUiThread(new DismissProgressRunnable(this));
    }

    @Override
    public void downloadFail(int code) {
        // A partial file is deleted so the next openPdf does not take it for a cached copy.
        if (!TextUtils.isEmpty(pdfPath)) {
            File pdf = new File(pdfPath);
            if (pdf.exists()) {
                pdf.delete();
            }
        }
        runOnUiThread(new DownloadErrorRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // When disableBack is true, web history is skipped and the activity's normal back handling
        // runs.
        if (webView.canGoBack() && !disableBack) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {

    }

    ////  Instance start   ///////

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the Intent-derived fields and the static UserSession values, so both return after
        // the activity is recreated.
        outState.putString("URL", url);
        outState.putString("UID", uid);
        outState.putString("OPENPLAT", openPlat);
        outState.putString("NEWSTYPE", newsType);
        outState.putInt("TITLE_BAR_COLOR", titleBarColor);
        outState.putInt("TITLE_TEXT_COLOR", titleTextColor);
        outState.putInt("TITLE_ACTION_COLOR", titleActionColor);
        outState.putBoolean("SHOWLOADING", showLoading);
        outState.putString("ACTIVEID", activeId);
        outState.putBoolean("ISJINNANG", isJinnang);
        outState.putBoolean("SHOWLOADING", showLoading);
        outState.putString("UPID", UserSession.uid);
        outState.putString("CHANNEL", UserSession.channelId);
        outState.putString("RESULTURL", UserSession.resultUrl);
        super.onSaveInstanceState(outState);
    }


    /**
     * Starts a new instance that carries this one's uid, news type, colours and loading flag. PAY,
     * ACTIVEID and ISJINNANG are not passed, and OPENPLAT goes only in test mode. newTask adds
     * FLAG_ACTIVITY_NEW_TASK for a context that is not an activity.
     */
    public void launch(Context context, String url, boolean newTask, Object... args) {
        try {
            Intent intent = null;
            intent = new Intent(context, UpWebViewActivity.class);
            intent.putExtra("URL", url);
            if (newTask) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("UID", uid);
            if (UPInvestmentAdviser.isTest) {
                intent.putExtra("OPENPLAT", openPlat);
            }
            intent.putExtra("NEWSTYPE", newsType);
            intent.putExtra("TITLE_BAR_COLOR", titleBarColor);
            intent.putExtra("TITLE_TEXT_COLOR", titleTextColor);
            intent.putExtra("TITLE_ACTION_COLOR", titleActionColor);
            intent.putExtra("SHOWLOADING", showLoading);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onStart, so the views and the first load have already used the
        // Intent's values. The restored fields only affect later calls such as retryLoad and
        // launch, and the UserSession statics are refilled here.
        super.onRestoreInstanceState(savedInstanceState);
        openPlat = savedInstanceState.getString("OPENPLAT");
        uid = savedInstanceState.getString("UID");
        url = savedInstanceState.getString("URL");
        newsType = savedInstanceState.getString("NEWSTYPE");
        titleBarColor = savedInstanceState.getInt("TITLE_BAR_COLOR", 0);
        titleTextColor = savedInstanceState.getInt("TITLE_TEXT_COLOR", Color.WHITE);
        showLoading = savedInstanceState.getBoolean("SHOWLOADING", true);
        activeId = savedInstanceState.getString("ACTIVEID");
        isJinnang = savedInstanceState.getBoolean("ISJINNANG");
        UserSession.uid = savedInstanceState.getString("UPID");
        UserSession.channelId = savedInstanceState.getString("CHANNEL");
        UserSession.resultUrl = savedInstanceState.getString("RESULTURL");
    }

    /**
     * Maps a two-letter market prefix, in any case, to a fixed number from 0 to 17. An empty or
     * null prefix and any unknown prefix give 0, the same as "SZ"; "sh" gives 1.
     */
    private static int getMarketCode(String marketCode) {
        int setcode = 0;

        if (TextUtils.isEmpty(marketCode)) {
            return 0;
        }

        if (marketCode.equalsIgnoreCase("SZ")) {
            setcode = 0;
        } else if (marketCode.equalsIgnoreCase("SH")) {
            setcode = 1;
        } else if (marketCode.equalsIgnoreCase("HK")) {
            setcode = 2;
        } else if (marketCode.equalsIgnoreCase("CF")) {
            setcode = 3;
        } else if (marketCode.equalsIgnoreCase("SF")) {
            setcode = 4;
        } else if (marketCode.equalsIgnoreCase("DF")) {
            setcode = 5;
        } else if (marketCode.equalsIgnoreCase("ZF")) {
            setcode = 6;
        } else if (marketCode.equalsIgnoreCase("BC")) {
            setcode = 7;
        } else if (marketCode.equalsIgnoreCase("SG")) {
            setcode = 8;
        } else if (marketCode.equalsIgnoreCase("LG")) {
            setcode = 9;
        } else if (marketCode.equalsIgnoreCase("TP")) {
            setcode = 10;
        } else if (marketCode.equalsIgnoreCase("DY")) {
            setcode = 11;
        } else if (marketCode.equalsIgnoreCase("GP")) {
            setcode = 12;
        } else if (marketCode.equalsIgnoreCase("NA")) {
            setcode = 13;
        } else if (marketCode.equalsIgnoreCase("NY")) {
            setcode = 14;
        } else if (marketCode.equalsIgnoreCase("AM")) {
            setcode = 15;
        } else if (marketCode.equalsIgnoreCase("HI")) {
            setcode = 16;
        } else if (marketCode.equalsIgnoreCase("UI")) {
            setcode = 17;
        }

        return setcode;
    }
}
