/*
 * Hosts one hybrid web page in a HybridView and connects the page's JavaScript to native features.
 * onCreate reads the fragment arguments into a page URL, optional page data and an offline flag.
 * onCreateView builds the native interface first and then the view, because the view registers
 * that interface's bridge. loadWebPage starts the load after a short delay. The WebViewClient, the
 * WebChromeClient and a 60-second timeout runnable share the load flags and post progress,
 * completion and SMS-code events to the UI handler. Handlers registered on the native interface
 * let the page open pages, show dialogs and pick files, and onActivityResult sends results back to
 * stored callbacks.
 */
package com.meizu.hybrid.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.meizu.common.app.LoadingDialog;
import com.meizu.common.util.NavigationBarUtils;
import com.meizu.hybrid.BaseWebView;
import com.meizu.hybrid.JsCmd;
import com.meizu.hybrid.R;
import com.meizu.hybrid.UrlHandler;
import com.meizu.hybrid.base.BaseFragment;
import com.meizu.hybrid.data.PageData;
import com.meizu.hybrid.method.BaseNativeInterface;
import com.meizu.hybrid.method.IUrlHandler;
import com.meizu.hybrid.util.DeviceUtil;
import com.meizu.hybrid.util.FileUtil;
import com.meizu.hybrid.util.LocationSwitchHelper;
import com.meizu.hybrid.util.NetworkUtil;
import com.meizu.hybrid.util.ThemeUtil;
import com.meizu.hybrid.util.UrlUtil;
import com.meizu.hybrid.vcode.VCodeConfig;
import com.meizu.hybrid.vcode.VCodeInputHelper;
import com.meizu.ptrpullrefreshlayout.Listener.OnPullRefreshListener;

import flyme.support.v7.app.ActionBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply getNativePath, getAimActivity and noNetworkRetry. The host activity must
 * be a HybridBaseActivity: the fragment registers with it for back presses and hands page
 * navigation and page finishing to it.
 */
public abstract class HybridBaseFragment extends BaseFragment
        implements HybridBaseActivity.BackPressedListener, BaseWebView.OnScrollChangedCallback {
    /**
     * Request code shared by startPage's activity path and startMultiPage; onActivityResult
     * handles both in one case.
     */
    private static final int START_ACTIVITY_REQUEST = 10;
    /**
     * Passed to the host activity when a page is opened as a fragment in the same activity
     * (requestType 0).
     */
    private static final int START_FRAGMENT_REQUEST = 20;
    private static final String JSON_KEY_TITLE = "title";
    private static final String JSON_KEY_DEFAULT = "default_page";
    private static final String JSON_KEY_PAGE_NAME = "page_name";
    private static final String JSON_KEY_URL = "url";
    private static final String TAG = "HybridBaseFragment";
    private static final String TYPE_UPLOAD_IMAGE = "image";
    /**
     * File-chooser and camera requests use this code, so both the picker and the capture result
     * arrive in one onActivityResult branch.
     */
    private static final int START_ACTIVITY_UPLOAD_FILE_REQUEST = 30;
    /**
     * Once a tracked load reports progress above this percentage, the page counts as responding
     * and the pending timeout is cancelled.
     */
    private static final int WEBVIEW_INIT_PROGRESS = 10;
    /**
     * Message codes for handleMessage; the progress message carries a boxed Integer percentage in
     * obj.
     */
    private static final int MSG_GET_SMS_VCODE_AUTO_SUCCESS = 0x01;
    private static final int MSG_LOAD_COMPLETE = 0x02;
    private static final int MSG_SHOW_UPDATE_PROGRESS = 0x03;
    /**
     * One minute in milliseconds; checkTimeout arms TimeOutRunnable with this delay.
     */
    private static final int TIME_OUT_DURATION = 60 * 1000;
    protected HybridView mHybirdView;
    protected String mPageUrl;
    protected String mPageData;
    protected int mPageLayerType;
    /**
     * Set only when the page registers a back handler through the native interface; while null,
     * handleBackPressed returns false and the activity does its default back handling.
     */
    protected JsCmd mBackPressJs;
    protected JsCmd mHomePressJs;
    /**
     * Pending chooser callback from the openFileChooser overloads; it is answered exactly once,
     * with a Uri or null, and then cleared.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    /**
     * Pending callback from onShowFileChooser, used on 5.0 and later; it is handled like the one
     * above but receives an array of Uris.
     */
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    protected HybridBaseActivity mParent;
    protected IUrlHandler mUrlHandler;
    protected IUrlHandler mDefaultUrlHandler;
    /**
     * MIME filter for the generic chooser, used whenever the request is not a single image type.
     */
    protected String mUploadFileTypes = "*/*";
    /**
     * Carries mPageData to the page's initParams function once the first page has finished
     * loading.
     */
    private JsCmd mInitJs = JsCmd.from("android").setMethod("initParams");
    /**
     * Run on every onResume, the first one included, so the page learns each time it becomes
     * visible again.
     */
    private JsCmd mPageShowCallback = JsCmd.from("android").setMethod("onPageShow");
    /**
     * Page callback for the result of the latest startPage call; each call replaces it, so only
     * the most recently started page reports back.
     */
    private JsCmd mCallbackName;
    /**
     * Cleared by onReceivedError, onReceivedSslError and the timeout; onPageFinished reads it to
     * choose between the normal view and the error view.
     */
    private boolean mLoadSuccess = true;
    private boolean mOfflineUrl = false;
    /**
     * Set when the page reports that it drives its own loading indicator; onPageFinished then
     * leaves the indicator alone. loadWebPage clears it.
     */
    private boolean mStartLoadingByClient = false;
    /**
     * Together with mNeedUpdateProgress, makes sure the load-complete message is sent only once
     * for each navigation the client tracks.
     */
    private boolean mLoadCompleted = false;
    private boolean mNeedUpdateProgress = false;
    /**
     * Ensures the initParams arguments are set only once, even though the script runs again on
     * later matching page finishes.
     */
    private boolean mIsInited;
    private BaseNativeInterface mNativeInterface;
    private LoadingDialog mLoadingDialog;
    private boolean mNestedScrollEnabled = false;
    private Drawable mToolbarBackground;
    private Drawable mTitlebarDrawable;
    /**
     * Toolbar background opacity from 0 to 1; setToolbarColor and onScroll turn it into a 0–255
     * drawable alpha.
     */
    private float mToolbarAlpha = 1.0f;
    private Runnable mTimeOutRunnable;
    private JsCmd mPullToRefreshCallback;
    /**
     * File Uri of the temporary camera output; onActivityResult uses it when the capture result
     * has no Intent data.
     */
    private Uri capturedPhotoUri;
    /**
     * Non-null while the no-network dialog is open, so showNoNetworkDialog does not open a second
     * one.
     */
    private AlertDialog mNetworkErrorDialog;
    VCodeInputHelper mVCodeInputHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMessageDialog();
        // The cast fails with ClassCastException if the host is any other activity. The listener
        // registered here is removed in onDestroy.
        mParent = (HybridBaseActivity) getActivity();
        mParent.addBackPressedListener(this);
        mIsInited = false;
        // Must run after mParent is set, because an empty URL makes initParams finish the host
        // activity.
        initParams();
    }

    protected void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to the hardware layer when the caller does not pass one.
            mPageLayerType = bundle.getInt("webViewLayerType", View.LAYER_TYPE_HARDWARE);
            mNestedScrollEnabled = false;
            String pageUrl = bundle.getString(JSON_KEY_URL);
            // With no URL the host activity is finished and mPageUrl stays null, so no page is
            // loaded.
            if (TextUtils.isEmpty(pageUrl)) {
                mParent.finish();
            } else {
                mPageUrl = pageUrl;
                if (!UrlUtil.isHttpUrl(mPageUrl) && !UrlUtil.isFileUrl(mPageUrl)) {
                    if (!pageUrl.startsWith("/")) {
                        pageUrl = "/" + pageUrl;
                    }
                    mPageUrl = "file://" + getNativePath() + pageUrl;
                    mOfflineUrl = true;
                } else if (UrlUtil.isFileUrl(mPageUrl)) {
                    mOfflineUrl = true;
                }
            }
            // Kept as a raw string and sent unchanged to the page's initParams once the page
            // finishes loading.
            mPageData = bundle.getString("data");
        }

        // When nested scrolling is on, the toolbar starts fully transparent and onScroll fades it
        // in.
        if (mNestedScrollEnabled) {
            mToolbarAlpha = 0.f;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mNativeInterface == null) {
            initNativeInterface();
        }
        initHybridView();
        return mHybirdView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mHybirdView is created in onCreateView, which always runs before onResume.
        mPageShowCallback.execute(mHybirdView.getWebView());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads "title" from a JSON display string. If the string is not valid JSON or lacks the key,
     * the whole string is used as the title; an empty input gives "".
     */
    private String getTitle(String displayParam) {
        String title = "";
        if (!TextUtils.isEmpty(displayParam)) {
            try {
                JSONObject object = new JSONObject(displayParam);
                title = object.getString(JSON_KEY_TITLE);
            } catch (JSONException e) {
                title = displayParam;
            }
        }
        return title;
    }

    /**
     * Returns "" when the display string is empty or invalid JSON, or has no "page_name" key.
     */
    private String getPageName(String displayParam) {
        String pageName = "";
        if (!TextUtils.isEmpty(displayParam)) {
            try {
                JSONObject object = new JSONObject(displayParam);
                pageName = object.optString(JSON_KEY_PAGE_NAME);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pageName;
    }

    /**
     * Defaults to true when the display string is empty, invalid JSON or lacks "show_title".
     */
    private boolean getShowTitle(String displayParam) {
        boolean showTitle = true;
        if (!TextUtils.isEmpty(displayParam)) {
            try {
                JSONObject object = new JSONObject(displayParam);
                showTitle = object.optBoolean("show_title", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return showTitle;
    }

    protected Context getInitViewContext() {
        return mContext;
    }

    /**
     * Requires mNativeInterface to exist already, because its bridge is added to the web view
     * here; onCreateView calls initNativeInterface first.
     */
    protected void initHybridView() {
        mHybirdView = new HybridView(getInitViewContext());
        mHybirdView.setNoNetworkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the network is back, the subclass retries; otherwise the system settings
                // screen opens in a new task.
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    noNetworkRetry();
                } else {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        mHybirdView.setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the failed content before loading the original page URL again.
                mHybirdView.getWebView().clearView();
                loadWebPage();
            }
        });
        if (mNestedScrollEnabled) {
            mHybirdView.getWebView().setOnScrollChangedCallback(this);
        }
        // The page reaches native code through the name "androidJs"; onDestroyView removes the
        // interface under the same name.
        mHybirdView.getWebView().addJavascriptInterface(mNativeInterface.getJsToAndroidBridge(), "androidJs");
        mHybirdView.getWebView().setVerticalScrollBarEnabled(true);
        mHybirdView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Order of checks: the subclass handler first, then http and file URLs, which stay
                // in the WebView, and finally the default UrlHandler for any other scheme.
                if (mUrlHandler != null && mUrlHandler.shouldOverrideUrlLoading(url)) {
                    return true;
                }
                if (UrlUtil.isHttpUrl(url) || UrlUtil.isFileUrl(url)) {
                    // The base WebViewClient returns false, so the WebView loads the URL itself.
                    // Only then is progress tracking switched on for the new navigation.
                    boolean result = super.shouldOverrideUrlLoading(view, url);
                    if (!result) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHybirdView != null) {
                                    mHybirdView.setProgress(0);
                                    mHybirdView.showProgressBar();
                                }
                            }
                        });
                        // Resetting mLoadCompleted allows one completion message for this
                        // navigation, and checkTimeout starts or restarts the one-minute timeout.
                        mLoadCompleted = false;
                        mNeedUpdateProgress = true;
                        checkTimeout();
                    }
                    return result;
                } else if (mDefaultUrlHandler != null && mDefaultUrlHandler.shouldOverrideUrlLoading(url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mHybirdView == null) {
                    return;
                }
                // On success the loading indicator is stopped here unless the page has taken
                // control of it. After any error flagged during the load, the error view is shown
                // 100 ms later.
                if (mLoadSuccess) {
                    if (!mStartLoadingByClient) {
                        mHybirdView.stopLoading();
                    }
                } else {
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHybirdView.showNetworkError();
                        }
                    }, 100);
                }
                // Page data is sent only when the finished URL exactly equals mPageUrl. The
                // arguments are set once, but the script runs again on every such finish, reloads
                // included.
                if (!TextUtils.isEmpty(mPageData)) {
                    if (url.equals(mPageUrl)) {
                        if (!mIsInited) {
                            mInitJs.resetArgs().setArg(mPageData);
                            mIsInited = true;
                        }
                        mInitJs.execute(mHybirdView.getWebView());
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.w(TAG, "on receiver error. code:" + errorCode + "/failing url:" + failingUrl);
                // Marking the load failed lets onPageFinished, which follows, show the network
                // error view.
                mLoadSuccess = false;
                if (mHybirdView != null && mHybirdView.getWebView() != null) {
                    mHybirdView.getWebView().stopLoading();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.w(TAG, "on receiver ssl error." + "failing url:" + ((error != null) ? error.getUrl() : mPageUrl));
                // Handled like a general load error: the load is flagged failed and stopped, and
                // onPageFinished shows the error view.
                mLoadSuccess = false;
                if (mHybirdView != null && mHybirdView.getWebView() != null) {
                    mHybirdView.getWebView().stopLoading();
                }
            }
        });

        mHybirdView.getWebView().setWebChromeClient(new WebChromeClient() {

            //don't support:accept/multiple
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, null);
            }

            //don't support:multiple
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                boolean multiple = false;
                // Any non-empty capture attribute allows the camera; these older entry points
                // always select a single file.
                boolean enableCamera = !TextUtils.isEmpty(capture);
                openFileInput(valueCallback, null, multiple, enableCamera, acceptType);
            }

            /**
             * 5.0及以上版本的文件选择入口
             */
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means this fragment now owns filePathCallback and must answer it
                // once, through onActivityResult or a null reply.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP/*5.0*/) {
                    boolean multiple = fileChooserParams.getMode()
                            == FileChooserParams.MODE_OPEN_MULTIPLE;
                    boolean enableCamera = fileChooserParams.isCaptureEnabled();
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    openFileInput(null, filePathCallback, multiple, enableCamera, acceptTypes);
                    return true;
                }
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is ignored unless a navigation started through shouldOverrideUrlLoading
                // enabled tracking; loadWebPage turns tracking off for the initial load.
                if (!mNeedUpdateProgress) {
                    return;
                }
                // Example: progress 50 posts a progress update and, being above 10, cancels the
                // timeout; progress 96 hides the bar once and clears any timeout still pending.
                if (newProgress >= 95) {
                    if (!mLoadCompleted) {
                        mLoadCompleted = true;
                        mUiHandler.sendEmptyMessage(MSG_LOAD_COMPLETE);
                        if (mTimeOutRunnable != null) {
                            mUiHandler.removeCallbacks(mTimeOutRunnable);
                            mTimeOutRunnable = null;
                        }
                    }
                } else {
                    if (newProgress > WEBVIEW_INIT_PROGRESS && mTimeOutRunnable != null) {
                        mUiHandler.removeCallbacks(mTimeOutRunnable);
                        mTimeOutRunnable = null;
                    }
                    Message.obtain(mUiHandler, MSG_SHOW_UPDATE_PROGRESS, newProgress).sendToTarget();
                }
            }
        });
        // Created after the web view exists, since it is bound to it; it handles the non-http,
        // non-file URLs in shouldOverrideUrlLoading.
        mDefaultUrlHandler = new UrlHandler(getActivity(), mHybirdView.getWebView());
    }

    /**
     * @param valueCallbackFirst  < 5.0接口返回
     * @param valueCallbackSecond >5.0接口返回
     * @param multiple            是否多选
     * @param takePhoto           是否可以进行拍照
     * @param acceptTypes         选择文件的类型，如image/*
     */
    protected void openFileInput(ValueCallback<Uri> valueCallbackFirst, ValueCallback<Uri[]>
            valueCallbackSecond, boolean multiple, boolean takePhoto, String... acceptTypes) {
        //兼容多次调用，解决不回调的case
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        // At most one callback of each kind is pending at a time; the newly stored pair replaces
        // the pair just answered with null.
        mFileUploadCallbackFirst = valueCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = valueCallbackSecond;
        if (acceptTypes != null && acceptTypes.length == 1 && acceptTypes[0] != null) {
            if (acceptTypes[0].startsWith(TYPE_UPLOAD_IMAGE)) {
                if (takePhoto) {
                    // Three extras ask the capture app to open with the front camera.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("android.intent.extras.CAMERA_FACING",
                            Camera.CameraInfo.CAMERA_FACING_FRONT);
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    // If no camera app resolves, nothing starts, and the callbacks stay pending
                    // until the next openFileInput call answers them with null.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        File tmp = null;
                        try {
                            File directory = new File(FileUtil.WALLET_IMAGE_CACHE_DIR);
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            // A failure to create the directory or the file shows up as an
                            // IOException, which leaves tmp null.
                            tmp = File.createTempFile(FileUtil.generateCacheFilePrefix(), ".jpg", directory);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Continue only if the File was successfully created
                        if (tmp != null) {
                            // Stored so that onActivityResult can locate the photo when the camera
                            // returns no Intent data.
                            capturedPhotoUri = Uri.fromFile(tmp);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedPhotoUri);
                            startActivityForResultSafe(intent, START_ACTIVITY_UPLOAD_FILE_REQUEST);
                        } else {
                            answerFileUploadWithNull();
                        }
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Multi-select is requested only on 4.3 and later.
                    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                            multiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2/*4.3*/);
                    if (i.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResultSafe(i, START_ACTIVITY_UPLOAD_FILE_REQUEST);
                    }
                }
            } else {
                Log.w(TAG, "Please contact developers to support other files.");
                // Only one of the two callbacks was set by this call, so answering the first
                // non-null one is enough to release the page.
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        } else {
            // The requested accept types are not used here; the chooser always filters by
            // mUploadFileTypes.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                    multiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2/*4.3*/);
            i.setType(mUploadFileTypes);
            startActivityForResultSafe(Intent.createChooser(i, "Choose a file"), START_ACTIVITY_UPLOAD_FILE_REQUEST);
        }
    }

    @Override
    public void onDestroyView() {
        if (mHybirdView != null) {
            if (mHybirdView.getWebView() != null) {
                // The bridge is removed before the view is destroyed, so the page can no longer
                // call into this fragment.
                mHybirdView.getWebView().removeJavascriptInterface("androidJs");
            }
            mHybirdView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops SMS observation, resets the native interface and unregisters from the host.
        // Clearing every queued UI-handler message and runnable here also drops a pending timeout
        // and any delayed error view.
        if (mVCodeInputHelper != null) {
            mVCodeInputHelper.endObserverSms();
            mVCodeInputHelper = null;
        }
        if (mNativeInterface != null) {
            mNativeInterface.reset();
            mNativeInterface = null;
        }

        if (mParent != null) {
            mParent.removeBackPressedListener(this);
        }
        LocationSwitchHelper.disableLocationService(getContext());
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_SMS_VCODE_AUTO_SUCCESS:
                // obj is the code string that the VCodeListener in initNativeInterface put in the
                // message.
                String vCode = msg.obj.toString();
                if (!TextUtils.isEmpty(vCode)) {
                    mNativeInterface.handleVCodeInput(mHybirdView.getWebView(), vCode);
                }
                break;

            case MSG_LOAD_COMPLETE:
                if (mHybirdView != null) {
                    mHybirdView.hideProgressBar();
                }
                break;

            case MSG_SHOW_UPDATE_PROGRESS:
                // Message.obtain boxed the percentage as an Integer, so unboxing it here is valid.
                int progress = (int) msg.obj;
                if (mHybirdView != null) {
                    mHybirdView.setProgress(progress);
                }
                break;
        }
    }

    protected void initNativeInterface() {
        // Idempotent: onCreateView calls it on every view creation, but the handlers are wired
        // only once per native interface.
        if (mNativeInterface != null) return;
        Log.v(TAG, "initNativeInterface");
        // Subclasses may return a specialised interface; all the handlers below are attached to
        // whatever instance they return.
        mNativeInterface = getNativeInterface();
        mNativeInterface.setIntentHandler(new BaseNativeInterface.IntentHandler() {
            @Override
            public void startActivityWithAction(String data) {
                try {
                    // Opens the page-supplied string as an ACTION_VIEW Uri. Any failure, such as
                    // no matching activity, is printed and ignored.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    mParent.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mNativeInterface.setPageHandler(new BaseNativeInterface.PageHandler() {
            @Override
            public void startPage(String url, int requestType, String data, String display, JsCmd callback) {
                HybridBaseFragment.this.startPage(url, requestType, data, display, callback);
            }

            @Override
            public void startMultiPage(String pagesData, String display) {
                HybridBaseFragment.this.startMultiPage(pagesData, display);
            }

            @Override
            public void finishPage(String resultCode, String data) {
                HybridBaseFragment.this.finishPage(resultCode, data);
            }

            @Override
            public void finishModule(boolean force, String data) {
                mParent.finishModule(force, data);
            }

            @Override
            public void handleBackPressed(String callbackMethod) {
                if (!TextUtils.isEmpty(callbackMethod)) {
                    // The page names a global function; an empty callback name keeps the earlier
                    // registration.
                    mBackPressJs = JsCmd.from("").setMethod(callbackMethod);
                }
            }

            @Override
            public void handleHomePressed(String callbackMethod) {
                if (!TextUtils.isEmpty(callbackMethod)) {
                    mHomePressJs = JsCmd.from("").setMethod(callbackMethod);
                }
            }

            @Override
            public void showPageInfo() {
                HybridBaseFragment.this.showPageInfo();
            }
        });

        mNativeInterface.setSystemBarHandler(new BaseNativeInterface.SystemBarHandler() {
            @Override
            public void setTitle(String title) {
                if (getActivity() != null) {
                    getActivity().setTitle(title);
                }
            }

            @Override
            public void addMenuItem(String itemId, String title, String icon,
                                    String desc, boolean highlight, JsCmd cmd) {
            }

            @Override
            public void updateMenuItem(String itemId, String title, String icon,
                                       String desc, boolean highlight) {
            }

            @Override
            public void removeAllMenuItem() {
            }

            @Override
            public void handleMarginCallback(JsCmd callback) {
            }
        });
        mNativeInterface.setToastHandler(new BaseNativeInterface.ToastHandler() {
            @Override
            public void toast(String content) {
                // Toasts, errors and alerts are all shown as long toasts on the host activity.
                Toast.makeText(mParent, content, Toast.LENGTH_LONG).show();
            }

            @Override
            public void toastError(String content) {
                Toast.makeText(mParent, content, Toast.LENGTH_LONG).show();
            }

            @Override
            public void alert(String content) {
                Toast.makeText(mParent, content, Toast.LENGTH_LONG).show();
            }
        });
        mNativeInterface.setDialogHandler(new BaseNativeInterface.DialogHandler() {
            @Override
            public void showMessage(String content) {
                // The shared message dialog is reset before each use so that settings from an
                // earlier dialog do not carry over.
                mMessageDialog.reset();
                mMessageDialog.setMessage(content).show();
            }

            @Override
            public void showDialog(String title, String content, String posBtn, String negBtn,
                                   final JsCmd okCallback, final JsCmd cancelCallback, final JsCmd dismissCallback) {
                mMessageDialog.reset();
                mMessageDialog.setTitle(title).setMessage(content).setOkButton(posBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okCallback != null) {
                            // Button callbacks are posted to the UI handler and run only while the
                            // web view still exists.
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mHybirdView.getWebView() != null) {
                                        okCallback.execute(mHybirdView.getWebView());
                                    }
                                }
                            });
                        }
                    }
                });
                // A cancel button is added only when the page supplies its text.
                if (!TextUtils.isEmpty(negBtn)) {
                    mMessageDialog.setCancelButton(negBtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (cancelCallback != null) {
                                mUiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mHybirdView.getWebView() != null) {
                                            cancelCallback.execute(mHybirdView.getWebView());
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                if (dismissCallback != null) {
                    mMessageDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mHybirdView.getWebView() != null) {
                                        dismissCallback.execute(mHybirdView.getWebView());
                                    }
                                }
                            });
                        }
                    });
                }
                mMessageDialog.show();
            }
        });
        mNativeInterface.setLoadingHandler(new BaseNativeInterface.LoadingHandler() {
            @Override
            public void startLoading(String content) {
            }

            @Override
            public void startLoadingWithCallback(String content, JsCmd negCallback) {
            }

            @Override
            public void setLoadingMessage(String newMessage) {
            }

            @Override
            public void stopLoading() {
            }
        });
        mNativeInterface.setVCodeHandler(new BaseNativeInterface.VCodeHandler() {
            @Override
            public void addVCodeListener(JSONObject vCode) {
                VCodeConfig config = new VCodeConfig(vCode);
                if (!config.isValid()) {
                    return;
                }
                // One helper is created lazily and reused; each call replaces its listener and
                // restarts observation with the new config.
                if (mVCodeInputHelper == null) {
                    mVCodeInputHelper = new VCodeInputHelper(getContext());
                }
                mVCodeInputHelper.setVCodeListener(new VCodeInputHelper.VCodeListener() {
                    @Override
                    public void onGetVCode(String vCode) {
                        // The code is passed to the UI handler and reaches the page through
                        // handleMessage.
                        mUiHandler.obtainMessage(MSG_GET_SMS_VCODE_AUTO_SUCCESS, 0, 0, vCode).sendToTarget();
                    }
                });
                mVCodeInputHelper.startObserverSms(config);
            }

            @Override
            public void removeVCodeListener() {
                if (mVCodeInputHelper != null) {
                    mVCodeInputHelper.endObserverSms();
                }
            }
        });

        mNativeInterface.setNetworkHandler(new BaseNativeInterface.NetworkHandler() {
            @Override
            public void isNetworkAvailable(JsCmd callback) {
                boolean networkAvailable = NetworkUtil.isNetworkAvailable(mContext);
                // The page receives the string "true" or "false".
                callback.resetArgs().setStringArg(String.valueOf(networkAvailable)).execute(mHybirdView.getWebView());
            }

            @Override
            public void showNoNetworkDialog() {
                // While a no-network dialog is already showing, further requests are ignored; the
                // dismiss listener clears the field again.
                if (mNetworkErrorDialog != null && mNetworkErrorDialog.isShowing()) {
                    return;
                }
                mMessageDialog.reset();
                mMessageDialog.setMessage(mParent.getString(R.string.hybrid_no_network_to_setting))
                        .setOkButton(mParent.getString(R.string.hybrid_setting_network), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //这里暂时先全部跳转到设置页
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                mParent.startActivity(intent);
                            }
                        }).setCancelButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mNetworkErrorDialog = null;
                    }
                });
                mNetworkErrorDialog = mMessageDialog.show();
            }

            @Override
            public void settingNetwork() {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                mContext.startActivity(intent);
            }

            @Override
            public void showNetworkError() {
                if (mHybirdView != null) {
                    mHybirdView.showNetworkError();
                }

            }

            @Override
            public void showNoNetwork() {
                if (mHybirdView != null) {
                    mHybirdView.showNoNetwork();
                }
            }
        });

        mNativeInterface.setPullToRefreshHandler(new BaseNativeInterface.PullToRefreshHandler() {
            @Override
            public void setEnablePullToRefresh(boolean enable, JsCmd callback) {
                // Kept in a field so that a pull always invokes the callback from the latest call.
                mPullToRefreshCallback = callback;
                mHybirdView.setPullToRefreshEnabled(enable, new OnPullRefreshListener() {
                    @Override
                    public void startGetData() {
                        if (mHybirdView != null && mHybirdView.getWebView() != null) {
                            if (mPullToRefreshCallback != null) {
                                mPullToRefreshCallback.execute(mHybirdView.getWebView());
                            }
                        }
                    }
                });
            }

            @Override
            public void stopPullToRefresh() {
                mHybirdView.stopPullToRefresh();
            }
        });

        mNativeInterface.registerLoadingListener(new BaseNativeInterface.ClientLoadingListener() {
            @Override
            public void onClientStartLoading() {
                // Tells onPageFinished to leave the loading indicator to the page; loadWebPage
                // clears the flag before each load.
                mStartLoadingByClient = true;
            }

            @Override
            public void onClientStopLoading() {
            }
        });
        mNativeInterface.setAppInfoHandler(new BaseNativeInterface.AppInfoHandler() {
            @Override
            public void getAppInfo(String packageName, JsCmd javascript) {
                if (javascript != null && mHybirdView != null && mHybirdView.getWebView() != null) {
                    // The callback receives the JSON string that getAppInfo builds.
                    javascript.setArg(HybridBaseFragment.this.getAppInfo(packageName)).execute(mHybirdView.getWebView());
                }
            }

            @Override
            public String getAppInfo(String packageName) {
                return HybridBaseFragment.this.getAppInfo(packageName);
            }
        });
        mNativeInterface.setLoadingDialogHandler(new BaseNativeInterface.LoadingDialogHandler() {
            @Override
            public void showLoadingDialog(String msg) {
                HybridBaseFragment.this.showLoadingDialog(msg);
            }

            @Override
            public void hideLoadingDialog() {
                HybridBaseFragment.this.hideLoadingDialog();
            }
        });

        mNativeInterface.setThemeHandler(new BaseNativeInterface.ThemeHandler() {
            @Override
            public void setToolbarBackgroundColor(int color) {
                HybridBaseFragment.this.setToolbarColor(color);
            }

            @Override
            public void setDarkStatusBarIcon(boolean darkIcon) {
                if (mParent != null) {
                    ThemeUtil.setDarkStatusBarIcon(mParent, darkIcon);
                }
            }

            @Override
            public void setTitleColor(int color) {
                setTitleAndIconColor(color);
            }

            @Override
            public void hasNavigationBar(JsCmd callback) {
                if (callback != null && mHybirdView != null && mHybirdView.getWebView() != null) {
                    boolean result = NavigationBarUtils.isHaveNavigationBar(mContext);
                    // The page receives a boolean saying whether the device shows a navigation
                    // bar.
                    callback.resetArgs().setBooleanArg(result).execute(mHybirdView.getWebView());
                }
            }

            @Override
            public void setNavigationBar(int color, boolean darkIcon) {
                setNavigationBarImpl(color, darkIcon);
            }
        });
        mNativeInterface.setCommonInfoHandler(new BaseNativeInterface.CommonInfoHandler() {
            @Override
            public String getCommonInfo(String infoType) {
                return DeviceUtil.getCommonInfo(mContext, infoType);
            }

            @Override
            public String getPhoneNumber() {
                return DeviceUtil.getPhoneNumber(mContext);
            }
        });
    }

    private boolean setTitleAndIconColor(int color) {
        if (mParent != null) {
            if (mParent.getSupportActionBar() != null) {
                // Sets the light back arrow first and then tints the title and the navigation icon
                // with the requested color.
                mParent.getSupportActionBar().setHomeAsUpIndicator(com.meizu.common.R.drawable.mz_titlebar_ic_back_light);
            }
            ThemeUtil.setActionBarTitleColor(mParent, color);
            ThemeUtil.setNavigationIconColor(mParent, color);
            return true;
        }
        return false;
    }

    private boolean setToolbarColor(int color) {
        if (mParent != null) {
            ActionBar bar = mParent.getSupportActionBar();

            // Kept in mToolbarBackground so that onScroll can change its alpha later.
            mToolbarBackground = ThemeUtil.createBackground(mParent, color);

            if (bar != null && mToolbarBackground != null) {
                // Example: an alpha of 1.0 gives 255, fully opaque; 0.5 gives (int) 127.5 = 127.
                // The status bar is tinted only on 5.0 and later.
                mToolbarBackground.setAlpha((int) (mToolbarAlpha * 255));
                bar.setBackgroundDrawable(mToolbarBackground);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mParent.getWindow().setStatusBarColor(color);
                }
                return true;
            }
        }
        return false;
    }

    private void setNavigationBarImpl(int color, boolean darkIcon) {
        // Does nothing on devices without a navigation bar.
        if (mParent != null && NavigationBarUtils.isHaveNavigationBar(getActivity())) {
            NavigationBarUtils.setNavigationBarColor(mParent.getWindow(), color);
            NavigationBarUtils.setDarkIconColor(mParent.getWindow(), darkIcon, true);
        }
    }

    protected BaseNativeInterface getNativeInterface() {
        return new BaseNativeInterface();
    }

    protected abstract String getNativePath();

    protected WebView getWebView() {
        // Valid only after onCreateView; before that mHybirdView is null.
        return mHybirdView.getWebView();
    }

    public void loadWebPage() {
        if (mHybirdView == null) {
            return;
        }
        // Online pages need a network and show the no-network view without one; offline file pages
        // always load.
        if (!mOfflineUrl && !NetworkUtil.isNetworkAvailable(mContext)) {
            mHybirdView.showNoNetwork();
            return;
        }
        // After the 100 ms delay the load flags are reset for a fresh attempt. Progress tracking
        // is off, so progress events for this load are ignored.
        mHybirdView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadSuccess = true;
                mStartLoadingByClient = false;
                mNeedUpdateProgress = false;
                mHybirdView.getWebView().loadUrl(mPageUrl);
                mHybirdView.startLoading();
            }
        }, 100);
    }

    protected void onResult(String strArg) {
        // An empty result is sent as an empty string argument, any other result as a raw argument.
        // A JsCmd argument error is logged instead of thrown.
        if (mCallbackName != null) {
            try {
                if (TextUtils.isEmpty(strArg)) {
                    mCallbackName.resetArgs().setStringArg("").execute(mHybirdView.getWebView());
                } else {
                    mCallbackName.resetArgs().setArg(strArg).execute(mHybirdView.getWebView());
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "page callback invoke error!!!  causes:" + e.getMessage());
            }
        }
    }

    public void startPage(String url, int requestType, String data, String display, JsCmd callback) {
        // Detached fragments ignore the request, and the previous callback is kept.
        if (isDetached()) {
            Log.w(TAG, "Has been detached from the UI, cancel.");
            return;
        }
        mCallbackName = callback;
        JSONObject jsonObj = new JSONObject();
        if (!TextUtils.isEmpty(data)) {
            try {
                // Example: data '{"id":1}' is sent as '{"data":{"id":1}}'. Data that is not a JSON
                // object is dropped, leaving "{}".
                jsonObj.put("data", new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w(TAG, "startPage data cant parse to json Object!!!" + data);
            }
        }

        // Type 0 opens the page as a fragment in the host activity. Any other type starts the
        // subclass's activity, with URL, data, display, page name and title visibility as extras.
        if (requestType == 0) {
            mParent.startPageForResult(START_FRAGMENT_REQUEST, this, url, jsonObj.toString(), display);
        } else {
            Intent intent = new Intent(mParent, getAimActivity());
            intent.putExtra(JSON_KEY_URL, url);
            intent.putExtra("data", jsonObj.toString());
            intent.putExtra("display", display);
            String name = getPageName(display);
            if (!TextUtils.isEmpty(name)) {
                intent.putExtra(JSON_KEY_PAGE_NAME, name);
            }
            //页面是否显示标题栏
            boolean showTitle = getShowTitle(display);
            intent.putExtra("show_title", showTitle);
            startActivityForResultSafe(intent, START_ACTIVITY_REQUEST);
        }
    }

    public void startMultiPage(String pagesData, String display) {
        if (isDetached()) {
            Log.w(TAG, "Has been detached from the UI, cancel.");
            return;
        }
        // Returns without effect when no multi-page activity is configured, when the data is
        // empty, or when parsing yields no pages.
        if (getAimMultiActivity() == null) return;
        if (TextUtils.isEmpty(pagesData)) {
            return;
        }
        ArrayList<PageData> pageDataList = jsonToList(pagesData);
        if (pageDataList == null || pageDataList.size() == 0) {
            return;
        }
        Intent intent = new Intent(mParent, getAimMultiActivity());
        intent.putParcelableArrayListExtra("pages_data", pageDataList);
        intent.putExtra("display", display);
        startActivityForResultSafe(intent, START_ACTIVITY_REQUEST);
    }

    /**
     * Missing fields become "" or false. A non-object element or malformed JSON makes the whole
     * result null.
     */
    private ArrayList<PageData> jsonToList(String pagesData) {
        try {
            JSONArray jsonArray = new JSONArray(pagesData);
            ArrayList<PageData> resultList = new ArrayList<>(jsonArray.length());
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject object = jsonArray.getJSONObject(index);
                resultList.add(new PageData(object.optString(JSON_KEY_URL),
                        object.optString(JSON_KEY_TITLE),
                        object.optString(JSON_KEY_PAGE_NAME),
                        object.optBoolean(JSON_KEY_DEFAULT)));
            }
            return resultList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected abstract Class<?> getAimActivity();

    protected Class<?> getAimMultiActivity() {
        return null;
    }

    public void finishPage(String resultCode, String data) {
        mParent.finishPage(this, resultCode, data);
    }

    /**
     * 将结果返回给目标Fragment
     */
    protected void returnFragmentResult(boolean isCompleted, Bundle result) {
        // The Bundle becomes the extras of a new Intent; a null result sends null data.
        // isCompleted maps to RESULT_OK, otherwise RESULT_CANCELED.
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            Intent data = null;
            if (result != null) {
                data = new Intent();
                data.replaceExtras(result);
            }
            fragment.onActivityResult(getTargetRequestCode(), isCompleted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case START_ACTIVITY_REQUEST:
                // The page receives the "result_data" extra. A missing extra is null, which
                // onResult treats as empty.
                if (resultCode == Activity.RESULT_OK) {
                    onResult(data.getStringExtra("result_data"));
                } else if (resultCode == 11) {
                    // 11: finish all pages
                    mParent.finishEndAll();
                } else {
                    // Any other result code is reported to the page as an empty result.
                    onResult("");
                }
                break;

            case START_ACTIVITY_UPLOAD_FILE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // On the first-callback path the picked image is compressed into a new cache
                    // file; if compression returns null, the original Uri is used.
                    if (mFileUploadCallbackFirst != null) {
                        if (data != null) {
                            String fileFullPath = FileUtil.getMediaUriFilePath(getContext(), data.getData());
                            String outCompressPath = FileUtil.generateCacheFilePath(getContext()) + ".jpg";
                            Uri compressedUri = FileUtil.compressImageFile(getContext(),
                                    fileFullPath, outCompressPath);
                            //如果压缩失败则继续用原始的图片
                            mFileUploadCallbackFirst.onReceiveValue(compressedUri == null ? data.getData() : compressedUri);
                        } else if (capturedPhotoUri != null) {
                            // A camera capture with no returned Intent is read from the stored
                            // temp file.
                            String fileFullPath = capturedPhotoUri.getPath();
                            String outCompressPath = FileUtil.generateCacheFilePath(getContext()) + ".jpg";
                            Uri compressedUri = FileUtil.compressImageFile(getContext(),
                                    fileFullPath, outCompressPath);
                            mFileUploadCallbackFirst.onReceiveValue(compressedUri == null ? capturedPhotoUri : compressedUri);
                        } else {
                            mFileUploadCallbackFirst.onReceiveValue(null);
                        }
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        if (data != null) {
                            // With Intent data, the array callback gets the Uris from generateUris
                            // without compression; a camera photo is still compressed below.
                            Uri[] uris = FileUtil.generateUris(getContext(), data);
                            mFileUploadCallbackSecond.onReceiveValue(uris);
                        } else if (capturedPhotoUri != null) {
                            String fileFullPath = capturedPhotoUri.getPath();
                            String outCompressPath = FileUtil.generateCacheFilePath(getContext()) + ".jpg";
                            Uri compressedUri = FileUtil.compressImageFile(getContext(),
                                    fileFullPath, outCompressPath);
                            compressedUri = compressedUri == null ? capturedPhotoUri : compressedUri;
                            mFileUploadCallbackSecond.onReceiveValue(new Uri[]{compressedUri});
                        } else {
                            mFileUploadCallbackSecond.onReceiveValue(null);
                        }
                        mFileUploadCallbackSecond = null;
                    }
                } else {
                    // cancelled: answer the pending callback with null
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(null);
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        mFileUploadCallbackSecond.onReceiveValue(null);
                        mFileUploadCallbackSecond = null;
                    }

                }
                break;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Consumes the back press only when the page registered a handler and the web view is
        // enabled; otherwise the activity handles it.
        if (mBackPressJs != null && mHybirdView.isWebEnable()) {
            mBackPressJs.execute(mHybirdView.getWebView());
            return true;
        }
        return false;
    }

    @Override
    public boolean handleHomePressed() {
        if (mHomePressJs != null && mHybirdView.isWebEnable()) {
            mHomePressJs.execute(mHybirdView.getWebView());
            return true;
        }
        return false;
    }

    private String getAppInfo(String packageName) {
        // An empty name means this app's own package. Output looks like
        // {"version_name":"1.2","version_code":"12"}, with the code as a string; an unknown
        // package gives "{}".
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(packageName)) {
            packageName = mContext.getPackageName();
        }
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = mContext.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    try {
                        object.put("version_name", packageInfo.versionName);
                        object.put("version_code", String.valueOf(packageInfo.versionCode));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Get app info: package not found:" + packageName);
            }
        }
        return object.toString();
    }

    private void showLoadingDialog(String msg) {
        // Any dialog already open is dismissed first, so at most one loading dialog exists. No
        // dialog appears while the fragment is detached from its activity.
        hideLoadingDialog();
        if (getActivity() != null) {
            mLoadingDialog = new LoadingDialog(getActivity());
            if (!TextUtils.isEmpty(msg)) {
                mLoadingDialog.setMessage(msg);
            }
            // Only hideLoadingDialog can close it, because the user cannot cancel it.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        mLoadingDialog = null;
    }

    private void showPageInfo() {
    }

    @Override
    public void onScroll(int x, int y) {
        // Example: scroll y = 100 gives 100 / 200 = 0.5, so alpha becomes 127. Values of y at 200
        // or more clamp to 1.0 and negative values to 0. The drawable is updated only when the
        // value changes.
        if (mNestedScrollEnabled && mToolbarBackground != null) {
            final int THRESHOLD = 200;
            float alpha = y * 1.0f / THRESHOLD;
            if (alpha > 1.0f) {
                alpha = 1.0f;
            } else if (alpha < 0) {
                alpha = 0;
            }
            if (alpha != mToolbarAlpha) {
                mToolbarAlpha = alpha;
                mToolbarBackground.setAlpha((int) (mToolbarAlpha * 255));
            }
        }
    }

    protected abstract void noNetworkRetry();

    /**
     * Keeps at most one timeout pending: an existing runnable is unposted and posted again, which
     * restarts the full minute.
     */
    private void checkTimeout() {
        if (mTimeOutRunnable != null) {
            mUiHandler.removeCallbacks(mTimeOutRunnable);
        } else {
            mTimeOutRunnable = new TimeOutRunnable();
        }
        mUiHandler.postDelayed(mTimeOutRunnable, TIME_OUT_DURATION);
    }

    /**
     * Runs when a tracked navigation stays at or below 10 percent for a full minute. It marks the
     * load failed, stops it and hides the progress bar.
     */
    class TimeOutRunnable implements Runnable {

        @Override
        public void run() {
            mLoadSuccess = false;
            if (mHybirdView != null) {
                mHybirdView.getWebView().stopLoading();
            }
            mUiHandler.sendEmptyMessage(MSG_LOAD_COMPLETE);
            // Clearing the field makes the next checkTimeout create a new runnable.
            mTimeOutRunnable = null;
        }
    }

    public void startActivityForResultSafe(Intent intent, int requestCode) {
        try {
            // When the fragment is not added, nothing starts and no callback is answered.
            if (isAdded()) {
                startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            Log.w(TAG, "start activity for result failed", e);
            // A failed launch of a chooser or camera answers the pending upload callbacks with
            // null, so the page is not left waiting.
            if (requestCode == START_ACTIVITY_UPLOAD_FILE_REQUEST) {
                answerFileUploadWithNull();
            }
        }
    }

    /**
     * Unlike the cancel branch in onActivityResult, this answers both callbacks when both are
     * pending.
     */
    private void answerFileUploadWithNull() {
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
            mFileUploadCallbackFirst = null;
        }
        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
            mFileUploadCallbackSecond = null;
        }
    }
}
