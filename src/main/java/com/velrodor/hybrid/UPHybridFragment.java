/*
 * Hosts a web page inside a fragment with a native header bar, and bridges that page to the app
 * through an engine that wraps the WebView. onViewCreated builds the engine, registers the
 * fragment as its listener, and installs the plugins; the page calls into two inner plugins to set
 * the title, the menu and the user, and to open or close pages. Engine callbacks then drive the
 * shared state: the load state, the progress bar, the error page, the header menu and fullscreen
 * video. Every public setter except setProgressType throws until onViewCreated has run, so
 * subclasses should start in onUPHybridFragmentCreated.
 */
package com.velrodor.hybrid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormetra.TAFManager;
import com.velrodor.hybrid.imageload.image.WebImageView;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UPHybrid SDK的Fragment
 */
public abstract class UPHybridFragment extends Fragment implements View.OnClickListener, UPHybridWebView.PageListener, UPHybridWebView.ViewListener, HybridEngine.Listener {

    public final static String TAG = "UPHybridFragment";

    /**
     * 进度条样式为颜色条
     */
    public final static int PROGRESS_TYPE_TOP = 1;
    /**
     * 进度条样式为转圈
     */
    public final static int PROGRESS_TYPE_CIRCLE = 2;

    /**
     * WebView加载状态-初始化
     */
    public final static int LOAD_STATE_INIT = 0;
    /**
     * WebView加载状态-加载中
     */
    public final static int LOAD_STATE_LOADING = 1;
    /**
     * WebView加载状态-加载完毕
     */
    public final static int LOAD_STATE_FINISHED = 2;
    /**
     * WebView加载状态-加载错误
     */
    public final static int LOAD_STATE_ERROR = 3;

    /**
     * WebView的封装类
     */
    HybridEngine mEngine;
    /**
     * WebView的插件：WebView内置核心插件
     */
    WebViewPlugin mWebViewPlugin;

    private UserPlugin mUserPlugin;

    private boolean mIsCreated = false;

    private int mProgressType = PROGRESS_TYPE_TOP;
    PopupWindow mPopupMenu;
    private int mMenuOffsetY;
    private UserInfo mUser;
    private String mTitle;
    private String mSubtitle;

    private View mViewHeader;
    private View mViewBack;
    private View mViewClose;
    private TextView mViewTitle;
    private TextView mViewSubtitle;
    private FrameLayout mViewFooter;
    ProgressBar mProgressBar;
    private View mProgressBarCircle;
    Handler mProgressBarHandler;
    private ViewGroup mErrorPage;
    private UPHybridWebView mWebView;
    private View mErrorView;
    private View mRefreshView;

    private ImageView mMenuIcon;
    private WebImageView mLeftMenuIcon;
    private WebImageView mRightMenuIcon;
    private TextView mMenuText;

    private FullScreenContainer mFullScreenContainer;
    private View mCustomView; // 视频全屏播放的View
    private int mOrientation;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private View mVideoProgressView;

    private View mDebugView;

    private int mLoadState = LOAD_STATE_INIT;

    /**
     * 设置Debug调试模式
     * @param context 上下文
     * @param isDebug 是否为Debug调试模式
     */
    public static void setDebug(Context context, boolean isDebug) {
        // The flag lives in a private preferences file shared by every instance of this fragment
        // in the app, so switching it in one screen affects all of them.
        SharedPreferences sp = context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but a following isDebug call on the same file
        // already sees the new value from memory.
        sp.edit().putBoolean("UPHYBRID_DEBUG", isDebug).apply();
    }

    /**
     * 获取当前是否为Debug调试模式
     * @param context 上下文
     * @return 当前所处的是否为Debug调试模式
     */
    public static boolean isDebug(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE);
        return sp.getBoolean("UPHYBRID_DEBUG", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uphybrid_layout, container, false);

        mViewHeader = view.findViewById(R.id.uphybrid_header);
        mViewFooter = (FrameLayout) view.findViewById(R.id.uphybrid_footer);

        mViewBack = view.findViewById(R.id.uphybrid_back);
        mViewClose = view.findViewById(R.id.uphybrid_close);

        mViewBack.setOnClickListener(this);
        mViewClose.setOnClickListener(this);

        mViewTitle = (TextView) view.findViewById(R.id.uphybrid_title);
        mViewSubtitle = (TextView) view.findViewById(R.id.uphybrid_subtitle);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mProgressBarCircle = view.findViewById(R.id.progressBarCircle);
        mErrorPage = (ViewGroup) view.findViewById(R.id.error_layout);

        mWebView = (UPHybridWebView) view.findViewById(R.id.uphybrid_web_view);
        mWebView.setHorizontalScrollBarEnabled(false);

        mMenuIcon = (ImageView) view.findViewById(R.id.uphybrid_menu);
        mLeftMenuIcon = (WebImageView) view.findViewById(R.id.uphybrid_left_menu);
        mRightMenuIcon = (WebImageView) view.findViewById(R.id.uphybrid_right_menu);
        mMenuText = (TextView) view.findViewById(R.id.uphybrid_text_menu);
        mDebugView = view.findViewById(R.id.debug_view);
        // The debug entry is only made visible when the view is inflated, so turning the flag on
        // later has no effect until the view is created again.
        if (isDebug(getContext())) {
            mDebugView.setVisibility(View.VISIBLE);
        }

        mMenuIcon.setOnClickListener(this);
        mLeftMenuIcon.setOnClickListener(this);
        mRightMenuIcon.setOnClickListener(this);
        mMenuText.setOnClickListener(this);
        mDebugView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each field the engine's callbacks touch, such as the title views, progress bar and menu
        // icons, was set in onCreateView, which runs before this method.
        mEngine = new HybridEngine(mWebView);
        // The same object is registered once for each of the three listener types, so it receives
        // engine events, view events such as fullscreen video, and page load events.
        mEngine.addListener((HybridEngine.Listener) this);
        mEngine.addListener((UPHybridWebView.ViewListener) this);
        mEngine.addListener((UPHybridWebView.PageListener) this);

        // These two headers and the user agent go with requests from the first load on, because
        // they are set before any URL can be loaded.
        mEngine.addHeader("X-GUID", TAFManager.getGUIDString(getContext()));
        mEngine.addHeader("X-XUA", TAFManager.getXUA(getContext()));
        mEngine.setUserAgent("UPHybridSDK/1.0");
        // Once this flag is true the public setters stop throwing, and it is set before the
        // subclass hook at the end, so that hook may call loadUrl or setUser.
        mIsCreated = true;
        mLoadState = LOAD_STATE_INIT;

        mWebViewPlugin = new WebViewPlugin();
        // setUser needs this plugin to send its event, so it must exist before
        // onUPHybridFragmentCreated runs.
        mUserPlugin = new UserPlugin();
        mEngine.addPlugin(mWebViewPlugin);
        mEngine.addPlugin(mUserPlugin);
        mEngine.addPlugin(new com.velrodor.hybrid.plugin.FirstBuiltinPlugin());
        mEngine.addPlugin(new com.velrodor.hybrid.plugin.SecondBuiltinPlugin());
        mEngine.addPlugin(new com.velrodor.hybrid.plugin.ThirdBuiltinPlugin());
        mEngine.addPlugin(new com.velrodor.hybrid.plugin.FourthBuiltinPlugin());
        mEngine.addPlugin(new com.velrodor.hybrid.plugin.FifthBuiltinPlugin());
        mEngine.addPlugin(new com.velrodor.hybrid.plugin.SixthBuiltinPlugin());
        mEngine.addPlugin(new com.velrodor.hybrid.plugin.SeventhBuiltinPlugin());

        // The subclass hook runs last, after all seven built-in plugins and the two inner plugins
        // are registered. A plugin the subclass adds with addPlugin therefore comes after them.
        onUPHybridFragmentCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the engine so that a plugin that started an activity or asked
        // for a permission can receive the answer.
        mEngine.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mEngine.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        mEngine.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mEngine.onResume();
        // The page receives a "visible" event each time the fragment resumes and an "invisible"
        // event each time it pauses, so it can stop work while hidden.
        mWebViewPlugin.notifyVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mEngine.onPause();
        mWebViewPlugin.notifyInvisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        mEngine.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engine is torn down together with the view. Pending progress ticks are dropped
        // afterward, because a tick that fired later would touch a bar that no longer belongs to a
        // live view.
        mEngine.onDestroy();
        if (mProgressBarHandler != null) {
            mProgressBarHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and close both end the whole activity through close(); neither one steps back in
        // the WebView history. Hardware back goes through onBackPressed instead.
        if (v == mViewBack) {
            Log.e(TAG, "mViewBack onClick->");
            close();
        } else if (v == mViewClose) {
            Log.e(TAG, "mViewClose onClick->");
            close();
        } else if (v == mLeftMenuIcon || v == mRightMenuIcon || v == mMenuText) {
            Log.e(TAG, "mLeftMenuIcon onClick->");
            // setMenu stores the plain item id as the tag on these three views. An empty tag means
            // no item is bound, so nothing is sent.
            String id = (String) v.getTag();
            if (!TextUtils.isEmpty(id)) {
                mWebViewPlugin.notifyMenuClick(id);
            }
        } else if (v == mMenuIcon) {
            Log.e(TAG, "mMenuIcon onClick->");
            // The overflow icon carries the whole item list as its tag, which setMenu places there
            // when there are too many items for the header.
            if (v.getTag() instanceof List) {
                showPopupMenu((List<MenuItem2>) v.getTag());
            }
        } else if (v == mRefreshView) {
            Log.e(TAG, "mRefreshView onClick->");
            mEngine.reload();
        } else if (v == mDebugView) {
            Log.e(TAG, "mDebugView onClick->");
            showDebugView();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPageLoadStarted() {
        Log.e(TAG, "onPageLoadStarted->");
        // The error page left by a failed load is hidden again when a new load starts, for example
        // one started by the refresh button.
        if (mLoadState == LOAD_STATE_ERROR) {
            showErrorView(false);
        }
        mLoadState = LOAD_STATE_LOADING;
        startLoadingProgress();
        // The menu and any title the page set are cleared at each new load, so the next page
        // starts with a bare header. A title set before loadUrl is therefore lost once loading
        // begins.
        setMenu(null);
        mTitle = "";
        mSubtitle = "";
    }

    @Override
    public void onPageLoadProgressChanged(int progress) {

    }

    @Override
    public void onPageLoadFinished() {
        Log.e(TAG, "onPageLoadFinished->");
        // The progress indicator stops even when the load failed. In the error state the method
        // returns right after, so the WebView stays invisible and the error page stays up.
        stopLoadingProgress();

        if (mLoadState == LOAD_STATE_ERROR) {
            return;
        }

        mLoadState = LOAD_STATE_FINISHED;
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setHorizontalScrollBarEnabled(true);
        if (TextUtils.isEmpty(mTitle)) {
            mViewTitle.setText(mEngine.getTitle());
        }
        // A title the page set through the plugin during loading wins over the document title.
        // With mTitle empty and a document title of "Quotes", the header shows "Quotes"; with
        // mTitle "News", it shows "News".
        if (TextUtils.isEmpty(mTitle)) {
            setTitleInternal(mEngine.getTitle());
        } else {
            setTitleInternal(mTitle);
        }
        // If no subtitle was set, an empty string is passed, and setSubtitleInternal then hides
        // the subtitle view.
        if (TextUtils.isEmpty(mSubtitle)) {
            setSubtitleInternal("");
        } else {
            setSubtitleInternal(mSubtitle);
        }
    }

    @Override
    public void onPageLoadError(int errorType) {
        // The error state set here is what makes the following onPageLoadFinished return early
        // instead of showing the WebView again.
        mLoadState = LOAD_STATE_ERROR;
        showErrorView(true);
        mWebView.setVisibility(View.INVISIBLE);
        stopLoadingProgress();

        setTitleInternal("");
        setSubtitleInternal("");
    }

    @Override
    public void onScroll(int x, int y) {

    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // A URL with no scheme, such as a relative path, yields a null scheme, matches none of the
        // checks and is left for the WebView to load. The comparison is case-sensitive.
        Uri uri = Uri.parse(url);
        String schema = uri.getScheme();
        if ("tel".equals(schema) || "sms".equals(schema) || "mms".equals(schema) || "mailto".equals(schema) || "geo".equals(schema)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The new-task flag lets the intent start even if the context behind startActivity is
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                // 没有可打开的Activity类型
            }
            // The URL is reported as handled even if no app could open it, so the WebView never
            // tries to load these schemes itself.
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsAlert(String message) {
        // Returning false declines to handle the alert here and leaves it to the engine.
        return false;
    }

    @Override
    public void onHistoryChange() {
        // Once the page has history to go back through, the close button is hidden and only back
        // remains in the header.
        mViewClose.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadUrl(String url, String userAgent, String mimetype) {
        // Only audio and video downloads get an intent, with the MIME type set so a media player
        // can be chosen. Any other type, or an empty one, is silently ignored.
        if (!TextUtils.isEmpty(mimetype) && (mimetype.startsWith("audio/") || mimetype.startsWith("video/"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimetype);
            try {
                startActivity(intent);
            } catch (Exception e) {
                // 没有打开的Activity类型
            }
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The spinner view is built on first request and then reused for every later video.
        if (mVideoProgressView == null) {
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            // These are RelativeLayout parameters asking to be centred in the parent.
            @SuppressLint("RtlHardcoded") RelativeLayout.LayoutParams rl_LayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rl_LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll.setLayoutParams(rl_LayoutParams);

            ProgressBar progressBar = new ProgressBar(getContext());
            @SuppressLint("RtlHardcoded") LinearLayout.LayoutParams ll_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_layoutParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(ll_layoutParams);
            ll.addView(progressBar);
            mVideoProgressView = ll;
        }
        return mVideoProgressView;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The container goes straight onto the window's decor view, so it covers the header and
        // the WebView. FullScreenContainer swallows touches that the video view leaves unhandled,
        // so nothing under it reacts.
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        mFullScreenContainer = new FullScreenContainer(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFullScreenContainer.addView(view, params);
        decor.addView(mFullScreenContainer, params);

        mCustomView = view;
        mCustomViewCallback = callback;
        // The orientation the activity asked for is saved before landscape is forced, so
        // onHideCustomView can put it back.
        mOrientation = getActivity().getRequestedOrientation();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // If no view is in fullscreen, the call is ignored. This is why onBackPressed only calls
        // it after checking mCustomView.
        if (mCustomView == null) {
            return;
        }
        // The steps undo onShowCustomView in reverse: fullscreen flags, then orientation, then the
        // container. The WebView's callback is told last, after the view has left the window.
        toggledFullscreen(false);

        getActivity().setRequestedOrientation(mOrientation);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(mFullScreenContainer);
        mFullScreenContainer = null;
        mCustomView = null;
        // Tell the chrome client that we are done with the custom view.
        mCustomViewCallback.onCustomViewHidden();
    }

    @Override
    public void onSizeChanged() {
        mWebViewPlugin.notifySizeChanged();
    }

    /**
     * Called at the end of onViewCreated, once the engine and plugins are ready and the public
     * setters are allowed.
     */
    public abstract void onUPHybridFragmentCreated();

    /**
     * Called when the page asks through the "open" action to open a URL; the subclass decides how,
     * such as in a new screen.
     */
    public abstract void onUPHybridFragmentOpenUrl(String url);

    /**
     * Meant to be called by the host activity. Fullscreen video is left first, then the engine
     * goes back in history; false means there was nothing to go back to, and the activity should
     * handle back itself.
     */
    public boolean onBackPressed() {
        if (mCustomView != null) {
            onHideCustomView();
            return true;
        }
        return mEngine.goBack();
    }

    private void showPopupMenu(List<MenuItem2> items) {
        // The popup is built once for the current item list and then reused. setMenu sets it back
        // to null, so the next tap builds it again from the new list.
        if (mPopupMenu == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.uphybrid_menu_layout, null);
            mPopupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            initPopupView((ViewGroup) contentView, items);
            // A background is set so that taps outside the popup can dismiss it, together with the
            // outside-touchable flag.
            mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
            mPopupMenu.setFocusable(true);
            mPopupMenu.setOutsideTouchable(true);
        }
        // Tapping the overflow icon while the popup is open closes it, so the icon toggles the
        // menu.
        if (mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        } else {
            // The offset is read from resources on first use and then cached. Zero means not read
            // yet, so a dimension that is itself zero is read again on every tap.
            if (mMenuOffsetY == 0) {
                mMenuOffsetY = getResources().getDimensionPixelOffset(R.dimen.uphybrid_menu_offset_y);
            }
            mPopupMenu.showAsDropDown(mMenuIcon, 0, mMenuOffsetY);
        }
    }

    private void initPopupView(ViewGroup parent, List<MenuItem2> items) {
        if (parent == null) {
            return;
        }
        // Any rows left from earlier are removed first, so the popup holds exactly the given
        // items.
        parent.removeAllViews();
        if (items == null || items.isEmpty()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            final MenuItem2 item = items.get(i);

            View v = LayoutInflater.from(getContext()).inflate(R.layout.uphybrid_menu_item_layout, parent, false);
            WebImageView imageView = (WebImageView) v.findViewById(R.id.menu_icon);
            TextView textView = (TextView) v.findViewById(R.id.menu_text);
            View lineView = v.findViewById(R.id.menu_line);
            parent.addView(v);

            if (!TextUtils.isEmpty(item.icon)) {
                imageView.loadImage(getContext(), item.icon);
            }
            // The label falls back to the item's id when it has no title. Items from the plugin
            // always have a title, so this matters only for other callers.
            textView.setText(!TextUtils.isEmpty(item.title) ? item.title : item.id);
            // The divider under a row is hidden only for the last row. With three items, rows 0
            // and 1 show it and row 2 does not.
            lineView.setVisibility(i == items.size() - 1 ? View.GONE : View.VISIBLE);

            // The row's tag is the item itself. MenuItemClickListener reads it back, dismisses the
            // popup through mPopupMenu and sends the item id to the page.
            v.setTag(item);
            v.setOnClickListener(new MenuItemClickListener(this));
        }
    }

    @SuppressLint("InlinedApi")
    private void toggledFullscreen(boolean fullscreen) {
        Window window = getActivity().getWindow();
        if (fullscreen) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Fullscreen hides the status bar, and keep-screen-on stops the display from sleeping
            // during playback. Both flags are cleared again in the other branch.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(attrs);
            // Low-profile dimming of the system bars needs API 14 or later, so it is skipped on
            // older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        } else {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 加载URL
     * @param url URL链接
     */
    public void loadUrl(String url) {
        checkIsCreated();
        mEngine.loadUrl(url);
    }

    /**
     * 设置用户信息
     * @param user 用户信息
     */
    public void setUser(UserInfo user) {
        // Passing null logs the user out of the page: all seven user headers are removed, and the
        // event then carries null instead of a user object.
        checkIsCreated();
        mUser = user;
        if (mUser != null) {
            mEngine.addHeader("X-UP-CID", mUser.cid);
            mEngine.addHeader("X-UP-UID", mUser.uid);
            mEngine.addHeader("X-UP-SIGN", mUser.sign);
            mEngine.addHeader("X-UP-TOKEN", mUser.token);
            mEngine.addHeader("X-UP-CID-SIGN", mUser.cidSign);
            mEngine.addHeader("X-UP-CID-TOKEN", mUser.cidToken);
            // The login flag is sent as "1" or "0" rather than as a boolean.
            mEngine.addHeader("X-UP-LOGIN", mUser.login ? "1" : "0");
        } else {
            mEngine.removeHeader("X-UP-CID");
            mEngine.removeHeader("X-UP-UID");
            mEngine.removeHeader("X-UP-SIGN");
            mEngine.removeHeader("X-UP-TOKEN");
            mEngine.removeHeader("X-UP-CID-SIGN");
            mEngine.removeHeader("X-UP-CID-TOKEN");
            mEngine.removeHeader("X-UP-LOGIN");
        }
        // The page gets a "userChange" event right away, holding the same object that a
        // "getUserInfo" request would return.
        mUserPlugin.notifyUserChanged();
    }

    /**
     * 设置标题
     * @param title 标题
     */
    public void setTitle(String title) {
        checkIsCreated();
        // The title is kept in mTitle so that onPageLoadFinished does not replace it with the
        // document title. onPageLoadStarted clears it at the next load.
        mTitle = title;
        setTitleInternal(title);
    }

    /**
     * 设置子标题
     * @param subTitle 子标题
     */
    public void setSubtitle(String subTitle) {
        checkIsCreated();
        mSubtitle = subTitle;
        setSubtitleInternal(subTitle);
    }

    /**
     * 设置标题背景颜色
     * @param bgColor 标题背景颜色
     */
    public void setTitleColor(int bgColor) {
        checkIsCreated();
        mViewHeader.setBackgroundColor(bgColor);
    }

    /**
     * 设置是否隐藏标题栏
     * @param hide 是否隐藏标题栏
     */
    public void hideHeader(boolean hide) {
        checkIsCreated();
        mViewHeader.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置是否隐藏底部工具栏
     * @param hide 是否隐藏底部工具栏
     */
    public void hideFooter(boolean hide) {
        checkIsCreated();
        mViewFooter.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 添加底部View
     * @param view View
     */
    public void addFooter(View view) {
        checkIsCreated();
        mViewFooter.addView(view);
    }

    /**
     * 设置ProgressType
     * @param progressType Progress Type
     */
    public void setProgressType(int progressType) {
        // No created check is made here, so this can be called before onViewCreated. The type only
        // takes effect at the next load start, and any value other than PROGRESS_TYPE_TOP gives
        // the circle.
        mProgressType = progressType;
    }

    /**
     * 添加插件
     * @param plugin 插件
     */
    public void addPlugin(WebPlugin plugin) {
        checkIsCreated();
        mEngine.addPlugin(plugin);
    }

    /**
     * 添加Http header
     * @param key Key
     * @param value Value
     */
    public void addHttpHeader(String key, String value) {
        checkIsCreated();
        mEngine.addHeader(key, value);
    }

    /**
     * 添加Java交互接口
     * @param object Java对象
     * @param name 接口名称
     */
    public void addJavascriptInterface(Object object, String name) {
        checkIsCreated();
        mEngine.addJavascriptInterface(object, name);
    }

    /**
     * 获取页面加载状态
     * @return 页面加载状态
     */
    public int getLoadState() {
        return mLoadState;
    }

    /**
     * 重新加载URL
     */
    public void retryLoading() {
        // The current URL is loaded afresh through loadUrl rather than reloaded. If the WebView
        // has no URL yet, nothing happens.
        if (!TextUtils.isEmpty(mWebView.getUrl())) {
            loadUrl(mWebView.getUrl());
        }
    }

    void setMenu(List<MenuItem2> items) {
        checkIsCreated();
        // An existing popup was built for the previous item list, so it is closed and dropped;
        // showPopupMenu rebuilds it from the new list.
        if (mPopupMenu != null) {
            if (mPopupMenu.isShowing()) {
                mPopupMenu.dismiss();
            }
            mPopupMenu = null;
        }

        // The header shows one of four layouts: none for no items, one icon or one text for a
        // single item, two icons for exactly two items that both have icons, and otherwise the
        // overflow icon with a popup.
        if (items == null || items.isEmpty()) {
            mMenuIcon.setVisibility(View.GONE);
            mMenuText.setVisibility(View.GONE);
            mRightMenuIcon.setVisibility(View.GONE);
            mLeftMenuIcon.setVisibility(View.GONE);
        } else {
            if (items.size() == 1) {
                MenuItem2 item = items.get(0);
                // A single item with an icon uses the right icon; one without an icon shows its
                // title, or its id if the title is empty, as text.
                if (!TextUtils.isEmpty(item.icon)) {
                    mRightMenuIcon.setVisibility(View.VISIBLE);
                    mLeftMenuIcon.setVisibility(View.GONE);
                    mMenuIcon.setVisibility(View.GONE);
                    mMenuText.setVisibility(View.GONE);
                    mRightMenuIcon.setTag(item.id);
                    mRightMenuIcon.loadImage(getContext(), item.icon);
                } else {
                    mMenuText.setVisibility(View.VISIBLE);
                    mRightMenuIcon.setVisibility(View.GONE);
                    mLeftMenuIcon.setVisibility(View.GONE);
                    mMenuIcon.setVisibility(View.GONE);
                    mMenuText.setText(!TextUtils.isEmpty(item.title) ? item.title : item.id);
                    mMenuText.setTag(item.id);
                }
            } else if (items.size() == 2 && !TextUtils.isEmpty(items.get(0).icon) && !TextUtils.isEmpty(items.get(1).icon)) {
                // When the first item's title equals this literal, the left icon is hidden, yet it
                // still gets its tag and image below. Only the second item can then be tapped.
                if ("分享".equals(items.get(0).title)) {
                    mLeftMenuIcon.setVisibility(View.GONE);
                } else {
                    mLeftMenuIcon.setVisibility(View.VISIBLE);
                }
                mRightMenuIcon.setVisibility(View.VISIBLE);
                mMenuIcon.setVisibility(View.GONE);
                mMenuText.setVisibility(View.GONE);
                mLeftMenuIcon.setTag(items.get(0).id);
                mRightMenuIcon.setTag(items.get(1).id);
                mLeftMenuIcon.loadImage(getContext(), items.get(0).icon);
                mRightMenuIcon.loadImage(getContext(), items.get(1).icon);
            } else {
                mMenuIcon.setVisibility(View.VISIBLE);
                mMenuText.setVisibility(View.GONE);
                mRightMenuIcon.setVisibility(View.GONE);
                mLeftMenuIcon.setVisibility(View.GONE);
                // The list itself becomes the tag, and onClick passes it to showPopupMenu when the
                // overflow icon is tapped.
                mMenuIcon.setTag(items);
            }
        }
    }

    private void checkIsCreated() {
        if (!mIsCreated) {
            // Public setters fail fast with this exception if called before onViewCreated, because
            // the engine and views they use do not exist yet.
            throw new IllegalStateException("UPHybridFragment is not create");
        }
    }

    private void close() {
        // The check avoids a null activity when the fragment is not attached, for example if the
        // page asks to close during teardown.
        if (isAdded()) {
            getActivity().finish();
        }
    }

    private void setTitleInternal(String title) {
        mViewTitle.setText(title);
    }

    private void setSubtitleInternal(String subTitle) {
        mViewSubtitle.setText(subTitle);
        if (!TextUtils.isEmpty(subTitle)) {
            mViewSubtitle.setVisibility(View.VISIBLE);
        } else {
            mViewSubtitle.setVisibility(View.GONE);
        }
    }

    private void startLoadingProgress() {
        // Stopping first cancels any ticks from an earlier load, so two chains of ticks never run
        // at once.
        stopLoadingProgress();

        if (mProgressType == PROGRESS_TYPE_TOP) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            // With a maximum of 1000, ProgressBarCallback eases toward its 950 limit: from 0 the
            // first tick adds 95, the next adds (950-95)/10 = 85, and so on, with at least 1 per
            // tick, until 950.
            mProgressBar.setMax(1000);

            // One handler is created lazily and reused for every load. It runs on the looper of
            // the thread that first starts a load.
            if (mProgressBarHandler == null) {
                mProgressBarHandler = new Handler(new ProgressBarCallback(this));
            }
            // The first tick comes 16 ms from now, and each tick schedules the next until the
            // limit is reached or stopLoadingProgress removes them.
            mProgressBarHandler.sendEmptyMessageDelayed(0, 16);
        } else {
            mProgressBarCircle.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoadingProgress() {
        // Both indicators are hidden whatever the progress type, so changing the type between
        // loads leaves no stale indicator.
        mProgressBar.setVisibility(View.GONE);
        mProgressBarCircle.setVisibility(View.GONE);
        if (mProgressBarHandler != null) {
            mProgressBarHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Subclasses may override this to supply their own error view. The refresh button only works
     * if mRefreshView is set and wired to this fragment, as done here.
     */
    protected View getErrorView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.uphybrid_error_layout, mErrorPage, false);
        mRefreshView = view.findViewById(R.id.refresh);
        mRefreshView.setOnClickListener(this);
        return view;
    }

    private void showErrorView(boolean isShow) {
        // After the fragment detaches there is no context for inflating the error layout, so the
        // call does nothing.
        if (getContext() == null) {
            return;
        }
        if (isShow) {
            // The error view is inflated once and cached. It is added to the container only while
            // it has no parent, so repeated errors do not add it again.
            if (mErrorView == null) {
                mErrorView = getErrorView();
            }
            if (mErrorView != null && mErrorView.getParent() == null) {
                mErrorPage.removeAllViews();
                ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (params instanceof LayoutParams) {
                    ((LayoutParams) params).gravity = Gravity.CENTER;
                }
                mErrorPage.addView(mErrorView, params);
            }
            mErrorPage.setVisibility(View.VISIBLE);
        } else {
            mErrorPage.setVisibility(View.GONE);
        }
    }

    /**
     * A menu entry sent by the page. The id is what the page gets back in the "menu" event; the
     * title is the label, and the icon is an image address that may be empty.
     */
    class MenuItem2 {
        final String id;
        final String title;
        final String icon;

        public MenuItem2(String id, String title, String icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }
    }

    /**
     * WebView内置核心插件的相应类
     */
    class WebViewPlugin extends WebPlugin {

        /**
         * Registered under the name "WebView", which the page uses to address these actions.
         */
        public WebViewPlugin() {
            super("WebView");
        }

        @Override
        public boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException {
            if ("setTitle".equals(action)) {
                // optString returns an empty string for a missing key. Leaving out "subtitle"
                // therefore hides the subtitle, and leaving out "title" means the document title
                // is used at the next load finish.
                String title = param.optString("title");
                String subTitle = param.optString("subtitle");
                setTitle(title);
                setSubtitle(subTitle);
                respond(callbackId, (JSONObject) null);
            } else if ("setMenu".equals(action)) {
                JSONArray arrays = param.optJSONArray("items");
                if (arrays != null) {
                    List<MenuItem2> items = new ArrayList<>();
                    for (int i = 0; i < arrays.length(); i++) {
                        JSONObject obj = arrays.optJSONObject(i);
                        if (obj != null) {
                            String id = obj.optString("id");
                            String title = obj.optString("title");
                            String icon = obj.optString("icon");
                            // Entries without an id or title are skipped silently. If none are
                            // left, or "items" is missing, an error is sent and the current menu
                            // is kept.
                            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(title)) {
                                items.add(new MenuItem2(id, title, icon));
                            }
                        }
                    }
                    if (!items.isEmpty()) {
                        setMenu(items);
                        respond(callbackId, (JSONObject) null);
                        return true;
                    }
                }
                respondError(callbackId, "set menu failed");
            } else if ("open".equals(action)) {
                String url = param.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    onUPHybridFragmentOpenUrl(url);
                    respond(callbackId, (JSONObject) null);
                } else {
                    respondError(callbackId, "url is empty");
                }
            } else if ("close".equals(action)) {
                // The activity is asked to finish before the page gets its answer. The response is
                // still sent because finish does not tear down the WebView at once.
                close();
                respond(callbackId, (JSONObject) null);
            }
            // Every action, including an unknown one, is reported as handled. Unknown actions get
            // no response at all.
            return true;
        }

        /**
         * Sends a "menu" event carrying {"id": id}; it is the only path by which taps on header
         * icons, header text and popup rows reach the page.
         */
        public void notifyMenuClick(String id) {
            try {
                JSONObject param = new JSONObject();
                param.put("id", id);
                dispatchEvent("menu", param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void notifyVisible() {
            dispatchEvent("visible", null);
        }

        public void notifyInvisible() {
            dispatchEvent("invisible", null);
        }

        public void notifySizeChanged() {
            dispatchEvent("sizeChange", null);
        }
    }

    class UserPlugin extends WebPlugin {
        public UserPlugin() {
            // Registered under the name "UPUser" for the page's user requests.
            super("UPUser");
        }

        @Override
        public boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException {
            if (TextUtils.equals(action, "getUserInfo")) {
                // Only "getUserInfo" is answered. With no user set, the response carries null.
                respond(callbackId, buildUserInfo());
            }
            return true;
        }

        public void notifyUserChanged() {
            dispatchEvent("userChange", buildUserInfo());
        }

        private JSONObject buildUserInfo() {
            // Fields are added in groups tied to which id is present. A user with only a uid gives
            // {"uid","sign","token"}, while "id", "cidSign" and "cidToken" appear only when a cid
            // is set.
            if (mUser != null) {
                try {
                    JSONObject obj = new JSONObject();
                    if (!TextUtils.isEmpty(mUser.cid)) {
                        obj.put("id", mUser.cid);
                        obj.put("cid", mUser.cid);
                        obj.put("cidSign", mUser.cidSign);
                        obj.put("cidToken", mUser.cidToken);
                    }
                    if (!TextUtils.isEmpty(mUser.uid)) {
                        obj.put("uid", mUser.uid);
                        obj.put("sign", mUser.sign);
                        obj.put("token", mUser.token);
                    }
                    if (!TextUtils.isEmpty(mUser.nickName)) {
                        obj.put("nickName", mUser.nickName);
                    }
                    if (!TextUtils.isEmpty(mUser.avatar)) {
                        obj.put("avatar", mUser.avatar);
                    }
                    return obj;
                } catch (JSONException e) {
                    // A failed put yields null, the same as having no user, so the page cannot
                    // tell the two apart.
                    return null;
                }
            }
            return null;
        }
    }

    class FullScreenContainer extends FrameLayout {

        public FullScreenContainer(Context context) {
            super(context);
            // The black background fills the screen behind the video while the decor view shows
            // through nowhere.
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch stops taps from passing through the container to the header
            // and WebView under it.
            return true;
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showDebugView() {
        final FragmentActivity activity = getActivity();
        // The dialog needs a live activity, so the debug menu is not built after the fragment has
        // detached.
        if (activity == null || !isAdded()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ScrollView scrollView = new ScrollView(activity);
        final LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = new TextView(activity);
        title.setText("WebView测试菜单");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        ll.addView(title, flParams);

        TextView info = new TextView(activity);
        // The first block shows the engine's debug text in blue under the title, above the URL and
        // script input fields.
        info.setText(mEngine.getDebugInfo());
        info.setTextSize(18);
        info.setTextColor(Color.BLUE);
        ll.addView(info, flParams);

        final EditText urlTextView = new EditText(activity);
        urlTextView.setHint("请输入URL");
        urlTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        ll.addView(urlTextView, flParams);

        final EditText jsTextView = new EditText(activity);
        jsTextView.setHint("请输入javascript");
        jsTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        ll.addView(jsTextView, flParams);

        Button openUrlButton = new Button(activity);
        openUrlButton.setText("打开URL");
        openUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlTextView.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // This loads through the engine directly, without the created check that the
                    // public loadUrl makes.
                    mEngine.loadUrl(url);
                }
                dialog.dismiss();
            }
        });
        ll.addView(openUrlButton, flParams);

        Button forwardButton = new Button(activity);
        forwardButton.setText("前进");
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEngine.goForward();
                dialog.dismiss();
            }
        });
        ll.addView(forwardButton, flParams);

        Button backButton = new Button(activity);
        backButton.setText("后退");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEngine.goBack();
                dialog.dismiss();
            }
        });
        ll.addView(backButton, flParams);

        Button reloadButton = new Button(activity);
        reloadButton.setText("刷新");
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEngine.reload();
                dialog.dismiss();
            }
        });
        ll.addView(reloadButton, flParams);

        Button domButton = new Button(activity);
        domButton.setText("查看DOM");
        domButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page's HTML is fetched through the engine and shown in a second, throwaway
                // WebView inside an alert. Links tapped there are sent to the main engine instead
                // of being followed in the viewer.
                mEngine.getDocument(new UPHybridWebView.DocumentCallback() {
                    @Override
                    public void onReceiveDocument(String html) {
                        dialog.dismiss();
                        WebView webView = new WebView(activity);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                if (!TextUtils.isEmpty(url)) {
                                    mEngine.loadUrl(url);
                                }
                                return true;
                            }
                        });
                        webView.getSettings().setJavaScriptEnabled(true);
                        new AlertDialog.Builder(activity).setView(webView).setPositiveButton(android.R.string.ok, null).show();
                        // The data is loaded after the dialog is shown, so the viewer WebView is
                        // already attached when the content arrives.
                        webView.loadData(html, "text/html", "utf-8");
                    }
                });
            }
        });
        ll.addView(domButton, flParams);

        Button evaluateButton = new Button(activity);
        evaluateButton.setText("执行javascript");
        evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jsCode = jsTextView.getText().toString();
                // The result arrives asynchronously and is shown in a toast, while the dialog is
                // dismissed right after the script is sent.
                mEngine.evaluateJavascript(jsCode, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Toast.makeText(activity, "执行结果：" + value, Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.dismiss();
            }
        });
        ll.addView(evaluateButton, flParams);

        Button debugButton = new Button(activity);
        debugButton.setText("关闭Debug模式(需重启)");
        debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored as off and the debug entry is hidden at once. isDebug then
                // reads false when the view is next inflated.
                setDebug(activity, false);
                dialog.dismiss();
                mDebugView.setVisibility(View.GONE);
            }
        });
        ll.addView(debugButton, flParams);

        Button cancelButton = new Button(activity);
        cancelButton.setText("关闭");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(cancelButton, flParams);

        // All controls sit in one vertical layout inside a scroll view, so the whole list stays
        // reachable on small screens.
        scrollView.addView(ll);
        dialog.setContentView(scrollView);
        dialog.show();
    }
}
