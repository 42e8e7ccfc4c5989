/*
 * Shows a news article, given by a deeplink or by plain extras, in a HybridView web page, then
 * injects comment SDK script and advert script into it once the page has loaded. Startup depends
 * on TrustHostManager: onCreate registers this activity as an observer and asks for the page URL
 * to be verified, and only notifyAccept sets up the comment SDK, the account token, the advert
 * loader and the actual page load. The WebViewClient callbacks keep load-state fields
 * (mLoadFinish, mLoadSuccess, mCurrentUrl and the two insertion flags) that control injection.
 * Comment script must be injected before advert script, and each is injected only when the current
 * page's host and path match the original URL. A TimeoutTracker turns a slow load into the network
 * error view.
 */
package com.meizu.flyme.wallet.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.assist.news.WalletNewsUsageHelper;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.news.advert.NewsAdvertLoader;
import com.meizu.flyme.wallet.news.share.WalletShareHelper;
import com.meizu.flyme.wallet.security.trusthost.HostInterruptObserver;
import com.meizu.flyme.wallet.security.trusthost.TrustHostManager;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.StatusbarColorUtils;
import com.meizu.flyme.wallet.utils.TimeoutTracker;
import com.meizu.hybrid.UrlHandler;
import com.meizu.hybrid.ui.HybridView;
import com.meizu.hybrid.util.NetworkUtil;
import com.meizu.hybrid.util.UrlUtil;
import com.meizu.media.comment.CommentJSInterface;
import com.meizu.media.comment.CommentManager;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public class WalletNewsDetailActivity extends AppCompatActivity
    implements CommentSdkJsLoader.IJsLoadCallback, NewsAdvertLoader.IAdvertLoadCallback,
    TimeoutTracker.ITimeoutListener, HostInterruptObserver {

  /**
   * Request code for the login activity started from onLoginRequst; onActivityResult sends only
   * this code to AccountAssist.
   */
  private static final int REQUEST_CODE_GET_AUTH = 100;
  private static final String TAG = "WalletNewsDetail";
  // deeplink param
  private static final String EXTRA_URI = "uri";
  /**
   * Each key is used two ways: as a query parameter name inside the "uri" deeplink, or as a plain
   * extra name when no "uri" extra is present.
   */
  private static final String EXTRA_URL = "url";
  private static final String EXTRA_BUSINESS_SUBTYPE = "bus_subtype";
  private static final String EXTRA_ENTITY_ID = "cp_entity_id";
  private static final String EXTRA_CP_ID = "cp_id";
  private static final String EXTRA_CONTENT_SOURCE_ID = "content_source_id";
  private static final String EXTRA_NEWS_ID = "news_id";
  private static final String EXTRA_DIS_ID = "dis_id";
  private static final String EXTRA_NEWS_TITLE = "news_title";
  private HybridView mHybridView;
  private UrlHandler mUrlHandler;
  private String mPageUrl;
  private String mBusinessSubtype;
  private String mCpEntityId;
  private String mCpId;
  private String mContentSourceId;
  private String mNewsId;
  private String mDisId;
  private String mNewsTitle;
  private AccountAssist mAccountAssist;
  private boolean mShowLoginActivity;
  private CommentSdkAccountInfoWrapper.IAccountLoginTracker mLoginTracker;
  /**
   * Both insertion flags are cleared at every page start and reload, so each script is injected at
   * most once per loaded page.
   */
  private boolean mHadInsertCommentJs;
  private NewsAdvertLoader mAdvertLoader;
  private boolean mHadInsertAdvertJs;
  private boolean mLoadFinish; // onPageFinished执行完成才认为页面加载完成，此变量只在onPageFinished时被设置为true
  /**
   * Set to false by onReceivedError, onReceivedSslError or onTimeout for the current load, and
   * reset to true at each page start and in loadWebPage; onPageFinished reads it to choose between
   * stopping the loading state and showing the error view.
   */
  private boolean mLoadSuccess;
  private String mCurrentUrl; // 当前页面（即onPageStarted回调）实际的URL
  private TimeoutTracker mTimeoutTracker;
  private WalletShareHelper mShareHelper;

  public static Intent getStartIntent(Context context, String uri) {
    final Intent intent = new Intent(context, WalletNewsDetailActivity.class);
    intent.putExtra(EXTRA_URI, uri);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without a page URL there is nothing to show, so the activity closes before any view or
    // tracker is created.
    if (!initParams()) {
      finish();
      return;
    }

    StatusbarColorUtils.setTranslucentStatus(this, true);

    // Created before the web view client is installed, because onPageStarted and onPageFinished
    // start and stop it.
    mTimeoutTracker = new TimeoutTracker(this);
    WalletNewsUsageHelper.onDetailPageVisit(mNewsId);
    WalletCommentSdkManager.checkAndInit();
    initHybridView();

    mHybridView.setFitsSystemWindows(true);
    setContentView(mHybridView);

    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setTitle("");
    }

    // The observer is registered before verification is requested. The URL is not loaded here:
    // loadUrl runs only inside loadWebPage, which the host-verification callbacks reach.
    TrustHostManager.getInstance().registerObserver(mPageUrl, this);
    TrustHostManager.getInstance().verifyHost(mPageUrl);
    mHybridView.startLoading();
  }

  /**
   * Returns true only when a non-empty page URL was found. A "uri" extra takes precedence over the
   * separate extras. If parsing throws, for example because getQueryParameter is called on an
   * opaque URI such as "mailto:x", the fields stay null and the activity finishes.
   */
  private boolean initParams() {
    Intent intent = getIntent();
    if (intent != null) {
      if (intent.hasExtra(EXTRA_URI)) {
        final String uriText = intent.getStringExtra(EXTRA_URI);
        try {
          Uri uri = Uri.parse(uriText);
          mPageUrl = uri.getQueryParameter(EXTRA_URL);
          mBusinessSubtype = uri.getQueryParameter(EXTRA_BUSINESS_SUBTYPE);
          mCpEntityId = uri.getQueryParameter(EXTRA_ENTITY_ID);
          mCpId = uri.getQueryParameter(EXTRA_CP_ID);
          mContentSourceId = uri.getQueryParameter(EXTRA_CONTENT_SOURCE_ID);
          mNewsId = uri.getQueryParameter(EXTRA_NEWS_ID);
          mDisId = uri.getQueryParameter(EXTRA_DIS_ID);
          mNewsTitle = uri.getQueryParameter(EXTRA_NEWS_TITLE);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        mPageUrl = intent.getStringExtra(EXTRA_URL);
        mBusinessSubtype = intent.getStringExtra(EXTRA_BUSINESS_SUBTYPE);
        mCpEntityId = intent.getStringExtra(EXTRA_ENTITY_ID);
        mCpId = intent.getStringExtra(EXTRA_CP_ID);
        mContentSourceId = intent.getStringExtra(EXTRA_CONTENT_SOURCE_ID);
        mNewsId = intent.getStringExtra(EXTRA_NEWS_ID);
        mDisId = intent.getStringExtra(EXTRA_DIS_ID);
        mNewsTitle = intent.getStringExtra(EXTRA_NEWS_TITLE);
      }
    }

    return !TextUtils.isEmpty(mPageUrl);
  }

  private void initHybridView() {
    mHybridView = new HybridView(this);
    // If the network is actually available, the no-network view is out of date and a reload is
    // tried; otherwise the system settings screen is opened.
    mHybridView.setNoNetworkClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(WalletNewsDetailActivity.this)) {
          noNetworkRetry();
        } else {
          final Intent intent = new Intent(Settings.ACTION_SETTINGS);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        }
      }
    });
    mHybridView.setNetworkErrorClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // clearView drops the failed page's content before the reload.
        mHybridView.getWebView().clearView();
        loadWebPage();
      }
    });
    mHybridView.getWebView().setWebViewClient(new WebViewClient() {
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only schemes other than http and file are offered to UrlHandler, which is created lazily
        // and bound to this web view. If it handles the URL the WebView does not navigate; every
        // other URL gets the default behaviour.
        if (!UrlUtil.isHttpUrl(url) && !UrlUtil.isFileUrl(url)) {
          if (mUrlHandler == null) {
            mUrlHandler = new UrlHandler(WalletNewsDetailActivity.this, view);
          }
          if (mUrlHandler.shouldOverrideUrlLoading(url)) {
            LogUtils.d("start android intent:" + url);
            return true;
          }
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtils.d("onPageStarted:" + url);
        // mCurrentUrl is the value urlMathOriginal compares. Resetting the flags starts a fresh
        // state for every navigation, including links followed inside the page.
        mCurrentUrl = url;
        mHadInsertCommentJs = false;
        mHadInsertAdvertJs = false;

        mLoadFinish = false;
        mLoadSuccess = true;
        if (mTimeoutTracker != null) {
          mTimeoutTracker.startTrack();
        }
      }

      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.d("onPageFinished:" + url);
        // onDestroy sets mHybridView to null, so callbacks that arrive after it stop here.
        if (mHybridView == null) { // WebView destroy
          return;
        }

        if (mLoadSuccess) {
          mLoadFinish = true;
          mHybridView.stopLoading();
          // The comment script may already be cached from an earlier load. If the cache is empty,
          // injection waits for onLoad(String) to deliver the script.
          insertCommentJsToWebViewIfNeed(CommentSdkJsLoader.getInstance().getJsCache());
        } else {
          mHybridView.showNetworkError();
        }
        if (mTimeoutTracker != null) {
          mTimeoutTracker.stopTrack();
        }
      }

      @Override public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtils.e("onReceivedError:" + errorCode + "," + description + "," + failingUrl);
        // Only marks the load as failed and stops it; the error view appears when onPageFinished
        // then runs with mLoadSuccess false.
        mLoadSuccess = false;
        if (mHybridView != null && mHybridView.getWebView() != null) {
          mHybridView.getWebView().stopLoading();
        }
      }

      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler,
          SslError error) {
        LogUtils.e("onReceivedSslError:" + error);
        // Handled the same way as onReceivedError: the load is marked failed and onPageFinished
        // shows the error view.
        mLoadSuccess = false;
        if (mHybridView != null && mHybridView.getWebView() != null) {
          mHybridView.getWebView().stopLoading();
        }
      }
    });
  }

  /**
   * 无网络重试加载新闻
   */
  private void noNetworkRetry() {
    loadWebPage();
  }

  /**
   * 加载新闻页面
   */
  public void loadWebPage() {
    // Reached after host acceptance, from the retry listeners, and on host interrupt.
    if (mHybridView == null) {
      return;
    }

    if (!NetworkUtil.isNetworkAvailable(this)) {
      mHybridView.showNoNetwork();
      return;
    }

    // The load runs 100 ms later on the view's thread. mHybridView is checked again because the
    // activity may be destroyed in between. The flags are reset so that both scripts are injected
    // again for the new load.
    mHybridView.postDelayed(new Runnable() {
      @Override public void run() {
        if (mHybridView == null) {
          return;
        }
        mLoadSuccess = true;
        mLoadFinish = false;
        mHadInsertCommentJs = false;
        mHadInsertAdvertJs = false;
        mHybridView.getWebView().loadUrl(mPageUrl);
        mHybridView.startLoading();
      }
    }, 100);
  }

  /**
   * Registers two JS bridges: "androidJs" for statistics, and the comment SDK's own namespace. It
   * also gives the comment SDK a helper holding this page's identifiers and starts fetching the
   * comment script, whose result arrives in onLoad(String). Finally it sets up the Flyme account
   * token for the comment SDK.
   */
  private void initCommentSdk() {
    WalletNewsDetailNativeInterface nativeInterface =
        new WalletNewsDetailNativeInterface(TAG);
    mHybridView.getWebView()
        .addJavascriptInterface(nativeInterface.getJsToAndroidBridge(),
            nativeInterface.getJsBridgeName());
    mHybridView.getWebView()
        .addJavascriptInterface(CommentJSInterface.getInstance(),
            CommentJSInterface.getInstance().getNameSpace());

    // 手动将评论sdk js添加到Webview中
    CommentSdkJsHelperInfoWrapper.NewsCommentPageInfo pageInfo =
        new CommentSdkJsHelperInfoWrapper.NewsCommentPageInfo(mBusinessSubtype, mCpEntityId, mCpId,
            mContentSourceId);
    CommentManager.getInstance().setJsHelperListener(
        new CommentSdkJsHelperInfoWrapper(this, mHybridView.getWebView(), pageInfo));

    CommentSdkJsLoader.getInstance().loadCommentSdkJs(this);
    // 账户认证初始化，为免密评论做准备
    mAccountAssist = new AccountAssist(this, new AccountAssist.IAccountListener() {
      @Override public void onAccountLogin() {
      }

      @Override public void onAccountLogout() {
      }

      @Override public void onAccountUpdate(AccountEntry account) {
      }

      // The token is passed to the comment SDK on the background handler instead of the callback's
      // thread.
      @Override public void onGetTokenSuccess(final String accessToken) {
        BackgroundHandler.getInstance().post(new Runnable() {
          @Override public void run() {
            WalletCommentSdkManager.updateCommentSdkAccountInfo(AccountAssist.getFlymeAccountInfo(),
                accessToken);
          }
        });
      }

      @Override public void onGetTokenError(int errorCode) {
      }

      // The login screen is started only when the comment SDK asked for it with showLoginActivity
      // true and the activity is still alive; in every other case this returns false.
      @Override public boolean onLoginRequst(Intent intent) {
        if (mShowLoginActivity && intent != null && !isDestroyed()) {
          startActivityForResult(intent, REQUEST_CODE_GET_AUTH);
          return true;
        }
        return false;
      }
    });
    // The comment SDK triggers this tracker, which calls getTokenAsync(true). At startup,
    // getTokenAsync(false) is called instead, and only when a Flyme account already exists.
    mLoginTracker = new CommentSdkAccountInfoWrapper.IAccountLoginTracker() {
      @Override public void requestLogin(boolean showLoginActivity) {
        mShowLoginActivity = showLoginActivity;
        mAccountAssist.getTokenAsync(true);
      }
    };
    // Paired with endTrackAccountLogin in onDestroy.
    WalletCommentSdkManager.startTrackAccountLogin(mLoginTracker);
    if (AccountAssist.hasFlymeAccount(this)) {
      mAccountAssist.getTokenAsync(false);
    }
  }

  private void loadAdvert() {
    // Results arrive in onLoad(String, String). The loader also caches them, so
    // insertCommentJsToWebViewIfNeed can inject them later.
    mAdvertLoader = new NewsAdvertLoader(mNewsId, mDisId);
    mAdvertLoader.load(this);
  }

  @Override public void onLoad(String initJs, String dataJs) {
    insertAdvertToWebViewIfNeed(initJs, dataJs);
  }

  /**
   * Returns early if either script is empty. Otherwise it runs on the UI thread and injects only
   * when the page has finished, the comment script is already in, the advert is not yet in, and
   * the URL still matches the original. If the comment script is not in yet, nothing happens here,
   * and the cached advert is retried right after the comment script is injected.
   */
  private void insertAdvertToWebViewIfNeed(final String initJs, final String dataJs) {
    if (TextUtils.isEmpty(initJs) || TextUtils.isEmpty(dataJs)) {
      return;
    }

    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (mLoadFinish && mHadInsertCommentJs && !mHadInsertAdvertJs && mHybridView != null
            && mHybridView.getWebView() != null) {
          if (urlMathOriginal()) {
            LogUtils.d("insertAdvertToWebView");
            // initJs is evaluated before dataJs.
            mHybridView.getWebView().evaluateJavascript(initJs, null);
            mHybridView.getWebView().evaluateJavascript(dataJs, null);
            mHadInsertAdvertJs = true;
          } else {
            LogUtils.w("url not math origin, no advert js insert!");
          }
        }
      }
    });
  }

  @Override public void onLoad(String js) {
    insertCommentJsToWebViewIfNeed(js);
  }

  /**
   * Called both from onPageFinished with the cached script and from the loader callback, and
   * whichever call comes after the page finishes does the injection. For example, if the script
   * arrives before the page finishes, onLoad finds mLoadFinish false and does nothing, and
   * onPageFinished then injects the script from the cache.
   */
  private void insertCommentJsToWebViewIfNeed(final String js) {
    if (TextUtils.isEmpty(js)) {
      return;
    }

    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (mLoadFinish && !mHadInsertCommentJs && mHybridView != null
            && mHybridView.getWebView() != null) {
          if (urlMathOriginal()) {
            LogUtils.d("insertCommentJsToWebView");
            mHybridView.getWebView().evaluateJavascript(js, null);
            mHadInsertCommentJs = true;
            // Advert data that arrived before the comment script was skipped in
            // insertAdvertToWebViewIfNeed, so it is retried here from the loader's cache.
            if (mAdvertLoader != null) {
              insertAdvertToWebViewIfNeed(mAdvertLoader.getInitJsCache(),
                  mAdvertLoader.getDataJsCache());
            }
          } else {
            LogUtils.w("url not math origin, no comment js insert!");
          }
        }
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the login request code goes to AccountAssist; all other codes go to the superclass.
    if (requestCode == REQUEST_CODE_GET_AUTH) {
      if (mAccountAssist != null) {
        mAccountAssist.handleActivityResult(requestCode, resultCode, data);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
    } else if (id == R.id.action_share) {
      WalletNewsUsageHelper.onShareClick(mNewsId);
      if (mShareHelper == null) {
        mShareHelper = new WalletShareHelper(this);
      }
      mShareHelper.onShare(mPageUrl, mNewsTitle);
    }
    // Returns true for every item, including ones it does not recognise.
    return true;
  }

  /**
   * Steps back through the web history first. The activity closes only when the web view is not
   * enabled or has no history.
   */
  @Override public void onBackPressed() {
    if (mHybridView != null && mHybridView.isWebEnable() && mHybridView.getWebView() != null
        && mHybridView.getWebView().canGoBack()) {
      mHybridView.getWebView().goBack();
      return;
    }

    super.onBackPressed();
  }

  /**
   * mHybridView is set to null so that pending web callbacks and the delayed load runnable return
   * early. The comment SDK listener is cleared because it holds this activity and its web view.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if (mHybridView != null) {
      mHybridView.destroy();
      mHybridView = null;
    }

    if (mLoginTracker != null) {
      WalletCommentSdkManager.endTrackAccountLogin(mLoginTracker);
      mLoginTracker = null;
    }

    if (mAccountAssist != null) {
      mAccountAssist.cancel();
      mAccountAssist = null;
    }

    if (mAdvertLoader != null) {
      mAdvertLoader.destroy();
      mAdvertLoader = null;
    }

    if (mTimeoutTracker != null) {
      mTimeoutTracker.destroy();
      mTimeoutTracker = null;
    }

    if (mShareHelper != null) {
      mShareHelper.destroy();
      mShareHelper = null;
    }

    CommentManager.getInstance().setJsHelperListener(null);
    TrustHostManager.getInstance().unregisterObserver(mPageUrl);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_share, menu);
    return true;
  }

  @Override protected void onStart() {
    super.onStart();
    StatsAssist.onPageStart(TAG);
  }

  @Override protected void onStop() {
    StatsAssist.onPageStop(TAG);
    super.onStop();
  }

  /**
   * Marks the load as failed so that a later onPageFinished shows the error view instead of
   * finishing normally. Any exception from clearView is ignored.
   */
  @Override public void onTimeout() {
    if (mHybridView != null && mHybridView.getWebView() != null) {
      LogUtils.e("stop load while timeout!");
      mLoadSuccess = false;
      try {
        mHybridView.getWebView().clearView();
      } catch (Exception e) {
      }
      mHybridView.showNetworkError();
    }
  }

  /**
   * 判断加载的URL是否和原始URL是否是同一个页面
   */
  private boolean urlMathOriginal() {
    if (TextUtils.isEmpty(mCurrentUrl) || TextUtils.isEmpty(mPageUrl)) {
      return false;
    }

    boolean math = false;
    try {
      Uri currentUri = Uri.parse(mCurrentUrl);
      Uri pageUri = Uri.parse(mPageUrl);
      math = currentUri.getHost().equalsIgnoreCase(pageUri.getHost());
      math = math && currentUri.getPath().equalsIgnoreCase(pageUri.getPath());
    } catch (Exception ignored) {
    }

    return math;
  }

  /**
   * The comment SDK and the advert loader start before the page load, so their scripts may already
   * be cached when onPageFinished runs.
   */
  @Override public void notifyAccept() {
    mHybridView.stopLoading();
    initCommentSdk();
    loadAdvert();
    loadWebPage();
  }

  /**
   * Also reloads the same page URL.
   */
  @Override public void notifyInterrupt(String pageUrl) {
    LogUtils.w("unknown host, destroy self");
    mHybridView.stopLoading();
    loadWebPage();
  }

  /**
   * Only stops the loading state; unlike the other two callbacks, it checks mHybridView for null
   * first.
   */
  @Override public void notifyCancel() {
    LogUtils.w("cancel host verify monitoring");
    if (mHybridView != null) {
      mHybridView.stopLoading();
    }
  }
}
