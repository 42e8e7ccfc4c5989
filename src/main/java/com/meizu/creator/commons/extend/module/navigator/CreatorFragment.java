/*
 * Hosts one Weex page inside a fragment. onCreate reads the newInstance arguments into the url,
 * target, app id, app type and options map, and looks up app info and the package name from the
 * database. onCreateView inflates a loading view, an empty/error view and a container, then starts
 * loadJsBundle. loadJsBundle replaces any previous SDKInstance, attaches a new RenderContainer and
 * registers a listener that picks URL or template rendering and switches between the loading,
 * error and content states. Lifecycle, permission, activity-result and back-press events go to the
 * current SDKInstance, and TrackManager receives load counts, timings, render errors and page
 * create/destroy events.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.meizu.common.widget.EmptyView;
import com.meizu.creator.commons.R;
import com.meizu.creator.commons.db.DBManager;
import com.meizu.creator.commons.extend.component.view.MZLoadingView;
import com.meizu.creator.commons.extend.data.DataManager;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.module.base.BaseFragment;
import com.meizu.creator.commons.track.TrackManager;
import com.meizu.creator.commons.utils.NetWorkUtils;
import com.meizu.creator.commons.utils.StringUtil;
import com.meizu.logger.Logger;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class CreatorFragment extends BaseFragment {

    private final String TAG = CreatorFragment.class.getSimpleName();
    private static final String ARG_URL = "url";
    private static final String ARG_TARGET = "target";
    private static final String ARG_APPID = "appid";

    /**
     * 页面状态 加载等待 空数据 加载异常 正常显示
     */
    private MZLoadingView loadingLayout;
    private EmptyView mEmptyView;
    /**
     * Set when the Weex view appears or an error is shown, and checked by the delayed loading
     * runnable; loadJsBundle resets it for each load.
     */
    private boolean isViewCreated;
    private ViewGroup mContainer;//容器

    private String appId, appPkgName, appInfo;
    private String miniAppName = "";
    private String target;
    private String url, params;
    private String appTemplate;

    private SDKInstance mSDKInstance;//weexSdk渲染容器
    /**
     * Stays TYPE_PUSH_APP when the arguments carry no apptype, as with the four-argument
     * newInstance.
     */
    private int appType = TYPE_PUSH_APP;//默认推送应用
    private static final String ARG_PARAMS = "params";
    private static final String ARG_APPTYPE = "apptype";
    public static final int TYPE_LAUNCHER_MINI_APP = 1;
    public static final int TYPE_PUSH_APP = 2;
    public static final int TYPE_PUSH_MINI_APP = 3;
    private static final int LODING_DELAY_TIME = 500;
    /**
     * Passed to every render call; it holds the params string and, when an app id is given, the
     * app info JSON.
     */
    private Map<String, Object> options = new HashMap<>();
    /**
     * Set in trackPageOnCreate and used by trackPageOnDestroy to work out how long the page was in
     * use.
     */
    private long onCreateTime = 0l;

    public static CreatorFragment newInstance(String target, String urlNavigator, String params, String appId) {
        CreatorFragment fragment = new CreatorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TARGET, target);
        args.putString(ARG_URL, urlNavigator);
        args.putString(ARG_PARAMS, params);
        args.putString(ARG_APPID, appId);
        fragment.setArguments(args);
        return fragment;
    }

    public static CreatorFragment newInstance(String target, String urlNavigator, String params, String appId, int appType) {
        CreatorFragment fragment = new CreatorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TARGET, target);
        args.putString(ARG_URL, urlNavigator);
        args.putString(ARG_PARAMS, params);
        args.putString(ARG_APPID, appId);
        args.putInt(ARG_APPTYPE, appType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                url = getArguments().getString(ARG_URL);
                params = getArguments().getString(ARG_PARAMS);
                target = getArguments().getString(ARG_TARGET);
                appId = getArguments().getString(ARG_APPID);
                options.put(ARG_PARAMS, params);

                if (getArguments().containsKey(ARG_APPTYPE)) {
                    appType = getArguments().getInt(ARG_APPTYPE);
                    //0表示未设置，按推送应用处理
                    appType = appType == 0 ? CreatorFragment.TYPE_PUSH_APP : appType;
                    // Launcher and push mini apps render from a template kept in DataManager under
                    // app_mini_data; a missing entry leaves appTemplate null.
                    if (appType != TYPE_PUSH_APP) {
                        Object data = DataManager.getInstance().retrieve("app_mini_data");
                        if (data != null)
                            appTemplate = (String) data;
                    }
                }
                // An empty target falls back to the host app's package name, which also becomes
                // appPkgName when no app info supplies one.
                if (TextUtils.isEmpty(target)) {
                    target = getContext().getPackageName();
                }

                if (!TextUtils.isEmpty(appId)) {
                    // The stored app data is parsed as JSON into Appinfo only to read its package
                    // name; the raw string still goes into options and later to the rendered page.
                    appInfo = DBManager.getInstance(getContext()).getAppDataById(appId);
                    JsParams.Appinfo appinfo = JSONObject.parseObject(appInfo, JsParams.Appinfo.class);
                    if (appinfo != null) {
                        appPkgName = appinfo.getPkgName();
                    }
                    options.put("appinfo", appInfo);
                }

                if (TextUtils.isEmpty(appPkgName))
                    appPkgName = target;

                WXEnvironment.setMappPkgname(appPkgName);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigator, container, false);
        loadingLayout = (MZLoadingView) view.findViewById(R.id.mz_fragment_navigator_loading);
        mContainer = (ViewGroup) view.findViewById(R.id.mz_fragment_navigator_container);
        mEmptyView = (EmptyView) view.findViewById(R.id.mz_fragment_navigator_empty_view);
        // Tapping the empty view retries the load when a network is connected; otherwise it opens
        // system settings so the user can turn one on.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtils.isNetworkConnected(getContext())) {
                    startLoadJs(url);
                } else {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        // The page-use timer starts here, when the view is built, and onDestroy reports the
        // elapsed time.
        trackPageOnCreate();
        startLoadJs(url);
        return view;
    }

    public void startLoadJs(String url) {
        Logger.i(TAG, "startLoadJs " + appType);
        // All three known app types load the same way because loadJsBundle itself chooses URL or
        // template rendering; any other value loads nothing.
        switch (appType) {
            case TYPE_LAUNCHER_MINI_APP:
                loadJsBundle(url);
                break;
            case TYPE_PUSH_APP:
                loadJsBundle(url);
                break;
            case TYPE_PUSH_MINI_APP:
                loadJsBundle(url);
                break;
            default:
                break;
        }
    }

    /**
     * 小于500ms则不展示加载界面
     *
     * @param delay 延遲時間
     */
    public void delayLoading(int delay) {
        // The Handler is bound to the calling thread's looper. Example: if the view appears after
        // 300 ms, isViewCreated is already true at 500 ms and the loading view is never shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isViewCreated)
                    loadingLayout.setVisibility(View.VISIBLE);
            }
        }, delay);
    }

    public void showErrorView(String errCode) {
        try {
            // Marking the view as created stops a pending delayLoading runnable from showing the
            // loading view over the error.
            this.isViewCreated = true;
            boolean isInstanceErrCode = TextUtils.equals("wx_create_instance_error", errCode);
            // Non-numeric codes other than the instance-creation error only hide the loading view
            // and show no error page.
            if (!StringUtil.isNumeric(errCode) && !isInstanceErrCode) {
                loadingLayout.setVisibility(View.GONE);
                return;
            }
            // The instance-creation error string maps to code -20, which gets the refresh image
            // and the generic title; a numeric string such as "-10" is parsed instead.
            int code = -20;
            if (!isInstanceErrCode) {
                code = Integer.parseInt(errCode);
            }
            // Code -2013 returns before any view changes, so the loading view and container keep
            // their current state.
            if (code == -2013)
                return;
            loadingLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            // Only code -10 selects the no-network image and title; every other code gets the
            // refresh image and the loading-exception title.
            mEmptyView.setImageResource(code == -10 ? R.drawable.mz_ic_empty_view_no_network : R.drawable.mz_ic_empty_view_refresh);
            // The title needs resources from the attached activity, so a detached fragment keeps
            // the image but its title is not updated.
            if (!isAdded())
                return;
            Resources resources = getActivity().getApplicationContext().getResources();
            if (resources == null)
                return;
            String title = resources.getString(R.string.navigator_loading_exception_text);
            title = TextUtils.isEmpty(title) ? "" : title;
            String titleNoNet = resources.getString(R.string.mz_wif_setting_dialog_message);
            titleNoNet = TextUtils.isEmpty(titleNoNet) ? "" : titleNoNet;
            mEmptyView.setTitle(code == -10 ? titleNoNet : title);
        } catch (Exception e) {

        }
    }

    public void refreshView() {
        // Unlike startLoadJs, this skips the app type switch and does nothing when no url was
        // given.
        if (!TextUtils.isEmpty(url)) {
            loadJsBundle(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the container cleared, any later loadJsBundle call returns at its guard.
        mContainer = null;
        trackPageOnDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mSDKInstance != null) {
            mSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadJsBundle(String url) {
        // Loading needs an attached activity and a created view; before onCreateView or after
        // onDestroy this returns without counting a load.
        if (getActivity() == null || mContainer == null) {
            return;
        }
        // Counted on every attempt, including retries from the empty view and calls from
        // refreshView.
        countJsBundle();
        isViewCreated = false;
        // The previous instance is destroyed and its views removed before a new one is built, so
        // only one SDKInstance renders into the container at a time.
        if (mSDKInstance != null) {
            mSDKInstance.onActivityDestroy();
        }
        mContainer.removeAllViews();
        mSDKInstance = new SDKInstance(getActivity());
        mSDKInstance.onActivityCreate();
        RenderContainer container = new RenderContainer(getActivity());
        mContainer.addView(container);
        // Kept invisible until onRenderSuccess so a partly rendered page is not shown; the loading
        // view covers it if rendering takes longer than the delay.
        mContainer.setVisibility(View.INVISIBLE);
        mSDKInstance.setRenderContainer(container);
        if (!TextUtils.isEmpty(appId)) {
            mSDKInstance.setAppId(appId);
        }
        delayLoading(LODING_DELAY_TIME);
        mEmptyView.setVisibility(View.GONE);
        mSDKInstance.registerRenderListener(new IRenderListener() {
            @Override
            public void startRender() {
                Logger.i(TAG, "startRender " + appType);
                // Push apps render from the url, but when it has a _wx_tpl query parameter, that
                // parameter's value is rendered instead of the full url.
                if (appType == TYPE_PUSH_APP) {
                    Uri uri = Uri.parse(url);
                    String weexUrl = uri.getQueryParameter("_wx_tpl");
                    if (TextUtils.isEmpty(weexUrl))
                        weexUrl = uri.toString();
                    mSDKInstance.renderByUrl(weexUrl, options, null, WXRenderStrategy.APPEND_ONCE);
                } else {
                    // Mini apps render appTemplate with url as the page address; appTemplate is
                    // only set in onCreate for non-push types.
                    mSDKInstance.renderByTemplate(url, appTemplate, options, null, WXRenderStrategy.APPEND_ONCE);
                }
            }

            @Override
            public void onViewCreated(WXSDKInstance instance, final View view) {
                Logger.i(TAG, "onViewCreated");
                // Callbacks may arrive after the fragment is detached, so each handler checks
                // isAdded before touching views.
                if (!isAdded())
                    return;
                // The app info and package name are passed to the instance only once a view
                // exists; a null view leaves the loading state unchanged.
                if (view != null && loadingLayout != null) {
                    isViewCreated = true;
                    loadingLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    Logger.i(TAG, "onViewCreated success");
                    if (!TextUtils.isEmpty(appInfo))
                        mSDKInstance.setMeizuAppInfo(appInfo);
                    mSDKInstance.setMeizuAppPkgName(appPkgName);
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width,
                                        int height) {
                if (!isAdded())
                    return;
                loadingLayout.setVisibility(View.GONE);
                // This is the only place the container becomes visible, and timings are reported
                // here for a successful load.
                mContainer.setVisibility(View.VISIBLE);
                Logger.i(TAG, "renderSuccess");
                reportTimeEvent();
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width,
                                         int height) {
                if (!isAdded())
                    return;
                loadingLayout.setVisibility(View.GONE);
                Logger.i(TAG, "onRefreshSuccess");
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                Logger.i(TAG, "errCode " + errCode + " msg " + msg);
                if (!isAdded())
                    return;
                // On error, the error view is shown, the timings gathered so far are reported, and
                // the code and message are sent to TrackManager.
                showErrorView(errCode);
                reportTimeEvent();
                reportRenderException(errCode, msg);
            }
        });
        Logger.i(TAG, "weex sdk init " + WXSDKEngine.isInitialized());
    }

    public void fireGlobalEvent(String event, Map<String, Object> params) {
        if (mSDKInstance != null) {
            mSDKInstance.fireGlobalEventCallback(event, params);
        }
    }

    /**
     * Returns true when the page does not consume back: there is no instance, the instance is no
     * longer registered with WXSDKManager, or onBackPressedEvent returns false. False means the
     * page handled it.
     */
    public boolean backPressed() {
        if (mSDKInstance == null) {
            return true;
        }
        if (mSDKInstance != null && WXSDKManager.getInstance().getSDKInstance(mSDKInstance.getInstanceId()) == null) {
            return true;
        } else if (mSDKInstance != null && !(WXSDKManager.getInstance().getSDKInstance(mSDKInstance.getInstanceId()).onBackPressedEvent())) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, " onResume " + mSDKInstance);
        if (mSDKInstance != null) {
            mSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG, " onStart " + mSDKInstance);
        if (mSDKInstance != null) {
            mSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, " onPause " + mSDKInstance);
        if (mSDKInstance != null) {
            mSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i(TAG, " onStop " + mSDKInstance);
        if (mSDKInstance != null) {
            mSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroyView() {
        // The instance is destroyed with the view but kept in mSDKInstance, so later lifecycle
        // calls still reach it until loadJsBundle replaces it.
        super.onDestroyView();
        if (mSDKInstance != null) {
            mSDKInstance.onActivityDestroy();
        }
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (mSDKInstance != null) {
            mSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void countJsBundle() {
        HashMap properties = getCommonProperties();
        TrackManager.getInstance().countingLoadJsBundle(appPkgName, properties);
    }

    /**
     * A fresh map is built on each call, so each TrackManager event gets its own map and the extra
     * keys added in reportRenderException do not leak into other events.
     */
    private HashMap<String, String> getCommonProperties() {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("appId", appId);
        properties.put("target", target);
        properties.put("appPackageName", appPkgName);
        properties.put("creatorUrl", url);
        properties.put("appinfo", appInfo);
        return properties;
    }

    private void reportRenderException(String errCode, String msg) {
        HashMap properties = getCommonProperties();
        properties.put("errCode", errCode);
        properties.put("errMsg", msg);
        TrackManager.getInstance().exceptionOfRenderJSBundle(msg, appPkgName, properties);
    }

    private void reportTimeEvent() {
        if (mSDKInstance == null) {
            return;
        }

        HashMap perfProperties = getCommonProperties();
        WXPerformance performance = mSDKInstance.getWXPerformance();
        // Download and render times come from the current instance's WXPerformance, while the
        // framework time is the SDK-wide init time.
        TrackManager.getInstance().timeForDownloadJsBundle(performance.networkTime, appPkgName, perfProperties);

        HashMap renderingProperties = getCommonProperties();
        TrackManager.getInstance().timeForRenderingJsBundle(performance.screenRenderTime, appPkgName, renderingProperties);

        HashMap jsFrameworkProperties = getCommonProperties();
        TrackManager.getInstance().timeForLoadingJsFramework(WXEnvironment.sSDKInitTime, appPkgName, jsFrameworkProperties);
    }

    private void trackPageOnCreate() {
        onCreateTime = System.currentTimeMillis();
        HashMap properties = getCommonProperties();
        TrackManager.getInstance().trackPageOnCreate(appPkgName, properties);
    }

    private void trackPageOnDestroy() {
        HashMap properties = getCommonProperties();
        TrackManager.getInstance().trackPageOnDestroy(appPkgName, properties);

        properties = getCommonProperties();
        // Example: a page created at 1,000 ms and destroyed at 6,000 ms reports 5,000 ms of use.
        long totalTime = System.currentTimeMillis() - onCreateTime;
        TrackManager.getInstance().timeForUseWeexPage(totalTime, appPkgName, properties);

    }

}
