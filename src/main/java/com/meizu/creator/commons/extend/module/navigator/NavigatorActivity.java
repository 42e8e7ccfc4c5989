/*
 * Hosts one CreatorFragment page described by JSON stored under "extra_launcher_app_data" in the
 * launch or saved bundle, which is parsed into JsParams. onCreate and requestFeature settle the
 * bundle and pick the window theme. getContentViewLayoutID picks the layout. initViewsAndEvents
 * then binds the toolbar, reads the page fields in parseBundle, styles background and bars, and
 * renders the fragment. Type 1 launches that carry app info render only once the permission check
 * accepts. The activity is registered in ActivityStacksManager under a key taken from the URL and
 * removed in onDestroy, and back and up presses ask the fragment first.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.data.DataManager;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.model.ModelCallback;
import com.meizu.creator.commons.extend.model.ModelData;
import com.meizu.creator.commons.extend.model.ModelDataManager;
import com.meizu.creator.commons.extend.module.base.BaseActivity;
import com.meizu.creator.commons.utils.ActivityStacksManager;
import com.meizu.creator.commons.utils.AndroidBug5497Workaround;
import com.meizu.creator.commons.utils.BarUtil.ImmersionBar;
import com.meizu.creator.commons.utils.BarUtil.NavigationBarUtils;
import com.meizu.creator.commons.utils.BarUtil.StatusbarUtils;
import com.meizu.creator.commons.utils.PermissionManager;
import com.meizu.logger.Logger;
import com.taobao.weex.utils.MD5Util;

import flyme.support.v7.widget.Toolbar;

import java.lang.reflect.Field;

public class NavigatorActivity extends BaseActivity {
    public Uri mUri;//页面打开地址
    public String mParams;//页面参数
    public String target; //页面动画
    /**
     * Read from the bundle's "appid" string in parseBundle and handed to the fragment.
     */
    protected String mAppId;

    /**
     * Registration key in ActivityStacksManager. It is the JsParams key, or the URL before its
     * first '?' when that key is empty, and onDestroy uses it again to unregister this instance.
     */
    private String mKey;
    //SDK传入的环境变量
    private int mAppType;
    /**
     * Page container looked up by initToolbar; setDislayStyle paints the page background on it.
     */
    private FrameLayout mContainer;
    protected CreatorFragment fragment;

    private Toolbar mToolbar;
    private LinearLayout mRootContainer;
    private final String TAG = NavigatorActivity.class.getSimpleName();

    /**
     * Launch extras, or the copy restored from saved state. It is saved back under "mBundle" so a
     * recreated activity parses the same JSON instead of relying on the intent.
     */
    private Bundle mBundle;

    /**
     * Parsed page description. A null value disables theming, styling and parsing, and
     * initViewsAndEvents then finishes because no URI gets set.
     */
    protected JsParams mJsParams;

    /**
     * Restores the saved bundle and its JsParams before super.onCreate, so requestFeature keeps
     * that bundle rather than rereading the intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mBundle = savedInstanceState.getBundle("mBundle");
            if (mBundle != null) {
                mJsParams = JSON.parseObject(mBundle.getString("extra_launcher_app_data"), JsParams.class);
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Picks the theme from JsParams. "ImageAnimationTheme" maps to a fixed style, and any other
     * page theme name is looked up as a style resource of this package.
     */
    @Override
    protected void requestFeature() {
        if (mBundle == null) {
            mBundle = getIntent().getExtras();
        }

        if (mBundle == null) {
            return;
        }
        // Missing key reads as 0. Type 1 with app info renders through the permission flow in
        // parseBundle, not in initViewsAndEvents.
        mAppType = mBundle.getInt("launcher_type");
        mJsParams = JSON.parseObject(mBundle.getString("extra_launcher_app_data"), JsParams.class);
        if (mJsParams != null) {
            if (mJsParams.getTheme() != null) {
                if (mJsParams.getTheme().getPageTheme() != null) {
                    String pageTheme = mJsParams.getTheme().getPageTheme();
                    if (pageTheme.equals("ImageAnimationTheme")) {
                        setTheme(R.style.CreatorSDK_ImageAnimationTheme);
                    } else {
                        Resources resources = getResources();
                        if (resources != null) {
                            // getIdentifier returns 0 when no style by that name exists.
                            setTheme(resources.getIdentifier(pageTheme, "style", getPackageName()));
                        }
                    }
                }
            }
        }
        // Applied after the page theme so full screen wins. Forcing immersion on here makes
        // getContentViewLayoutID choose the immersion layout and makes setDislayStyle skip bar
        // styling.
        if (mJsParams != null && mJsParams.getTheme() != null) {
            if (mJsParams.getTheme().isFullScreen()) {
                mJsParams.getTheme().setImmersion(true);
                setTheme(R.style.CreatorSDK_FullscreenTheme);
            }
        }

    }

    /**
     * Persists the bundle so onCreate and onRestoreInstanceState can parse the same JsParams after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("mBundle", mBundle);
        Logger.d("tag", "onSaveInstanceState:test ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBundle = savedInstanceState.getBundle("mBundle");
        if (mBundle == null) {
            return;
        }
        mJsParams = JSON.parseObject(mBundle.getString("extra_launcher_app_data"), JsParams.class);
        Logger.d("tag", "onRestoreInstanceState");

    }


    /**
     * Immersion pages get the immersion layout. Every other case, including a missing bundle or
     * missing params, falls back to the default layout.
     */
    @Override
    protected int getContentViewLayoutID() {
        if (mBundle != null && mJsParams != null) {
            if (mJsParams.getTheme() != null && mJsParams.getTheme().isImmersion()) {
                return R.layout.activity_navigator_immersion;
            }
        }
        return R.layout.activity_navigator_default;
    }

    /**
     * Looks views up in the current content view, so it must run after a layout is set.
     * setDislayStyle calls it again after replacing the content.
     */
    protected void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.navigator_toolbar);
        mContainer = (FrameLayout) findViewById(R.id.navigator_container);
        mRootContainer = (LinearLayout) findViewById(R.id.navigator_toolbar_lin);
        // The title starts empty and setActionBar fills it in for non-immersion pages.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        if (ImmersionBar.with(this) != null) {
            ImmersionBar.with(this).titleBar(mToolbar).transparentStatusBar().init();

        }
    }


    /**
     * Immersion pages and pages with a hidden action bar get the resize workaround on top of
     * adjust-resize input mode.
     */
    @Override
    protected void initViewsAndEvents() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (mJsParams != null && mJsParams.getTheme() != null && mJsParams.getTheme().isImmersion()) {
            AndroidBug5497Workaround.assistActivity(this, this);
        } else {
            if (mJsParams != null && mJsParams.getTheme() != null && (mJsParams.getTheme().getActionBar() != null && mJsParams.getTheme().getActionBar().isHide())) {
                AndroidBug5497Workaround.assistActivity(this, this);
            }
        }
        initToolbar();

        // parseBundle must run first: setDislayStyle relies on the views bound here, and the URI
        // check below relies on mUri from parseBundle.
        parseBundle();
        setDislayStyle();

        // mUri stays null when JsParams or the bundle is missing. It is empty when the URL is
        // null, because parseBundle then parses "". Both cases close the activity.
        if (mUri == null || TextUtils.isEmpty(mUri.toString())) {
            Toast.makeText(this, "the uri is empty!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Type 1 with app info was already rendered, or is waiting on the permission dialog,
        // through parseBundle.
        if (mAppType != 1 || mJsParams.getAppinfo() == null) {
            // With type 1 this point is only reached when mJsParams is not null, since mUri is
            // only set when parseBundle had JsParams.
            renderFragment();
        }
    }

    /**
     * Builds a fresh CreatorFragment from the fields parseBundle set and replaces the container's
     * content. It is called from initViewsAndEvents or from the permission callback, and needs
     * mUri to be non-null.
     */
    protected void renderFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = CreatorFragment.newInstance(target, mUri.toString(), mParams, mAppId, mAppType);
        transaction.replace(R.id.navigator_container, fragment);
        transaction.commit();
    }


    /**
     * Copies url, params and target out of JsParams. For type 1 launches with app info, it sets
     * the task icon from bytes cached in DataManager and hands rendering to showPermission.
     */
    protected void parseBundle() {
        if (mJsParams != null && mBundle != null) {
            // A null URL becomes an empty URI, which initViewsAndEvents rejects by finishing.
            mUri = Uri.parse(mJsParams.getUrl() == null ? "" : mJsParams.getUrl());
            mParams = mJsParams.getParams();
            target = mJsParams.getTarget();
            if (mAppType == 1) {
                if (mJsParams.getAppinfo() != null) {
                    Object data = DataManager.getInstance().retrieve("app_mini_bitmapbytes");
                    if (data != null) {
                        showIcon(mJsParams.getAppinfo().getAppName(), (byte[]) data);
                    }
                    showPermission(mJsParams.getAppinfo().getAppName(), mJsParams.getAppinfo().getPermissions());

                }
            }
            mAppId = mBundle.getString("appid");
            if (TextUtils.isEmpty(mJsParams.getKey()) && !TextUtils.isEmpty(mJsParams.getUrl())) {
                // Example: URL "page.js?x=1" with no key gives key "page.js". A URL without '?' is
                // used whole.
                mJsParams.setKey(mJsParams.getUrl().split("\\?")[0]);
            }
            mKey = mJsParams.getKey();
            // Registers this activity under mKey; onDestroy removes the same key and instance
            // pair.
            ActivityStacksManager.getInstance().put(mKey, this);
            Logger.i(TAG, "AppId " + mAppId);
        }

    }


    /**
     * An empty permission string renders at once. Otherwise PermissionManager is asked with the
     * app name, the MD5 of the URI host and the permission string; accepting renders and declining
     * finishes.
     */
    public void showPermission(String appName, String permission) {
        if (!TextUtils.isEmpty(permission)) {
            PermissionManager.hasPermission(mContext, appName, MD5Util.getMD5String(mUri.getHost()), permission, new PermissionManager.DialogCallBack() {
                @Override
                public void onPositive() {
                    renderFragment();
                }

                @Override
                public void onNegative() {
                    finish();
                }
            });
        } else {
            renderFragment();
        }
    }

    /**
     * Null or empty bytes leave the task description untouched.
     */
    public void showIcon(String appName, byte[] appIconBytes) {
        if (appIconBytes != null && appIconBytes.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(appIconBytes, 0, appIconBytes.length);
            setTaskDescription(new ActivityManager.TaskDescription(appName, bitmap));
            bitmap.recycle();
        }
    }


    /**
     * Without a theme, the content is reset to the default layout and the toolbar is rebound, and
     * nothing else is styled. With a theme, the background is set first, and then bars are styled
     * unless the page is immersive.
     */
    public void setDislayStyle() {
        if (mJsParams == null || mBundle == null) {
            return;
        }
        JsParams.theme theme = mJsParams.getTheme();
        if (theme == null) {
            setContentView(R.layout.activity_navigator_default);
            initToolbar();

        }
        if (theme != null) {
            if (!TextUtils.isEmpty(theme.getBackgroundColor())) {
                // The exact string "#00000000" maps to fully transparent 0. Any other value goes
                // through Color.parseColor for both window and container.
                if (theme.getBackgroundColor().equals("#00000000")) {
                    getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    mContainer.setBackgroundColor(0);
                } else {
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getBackgroundColor())));
                    mContainer.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
                }
            } else {
                // No background colour means -1, which as an ARGB int is 0xFFFFFFFF, opaque white.
                mContainer.setBackgroundColor(-1);
                getWindow().setBackgroundDrawable(new ColorDrawable(-1));
            }
        }


        if (theme == null) return;
        if (theme.isImmersion()) {
            return;
        }

        setStatusBar(theme.getStatusBar());
        // Full-screen pages keep the toolbar unstyled, but the status and navigation bars are
        // still applied.
        if (mToolbar != null && !theme.isImmersion() && !theme.isFullScreen()) {
            setActionBar(theme.getActionBar());
        }
        setNavigationBar(theme.getNaviBar());

    }



    /**
     * Parses the status bar JSON. A null result takes the private overload's default branch.
     */
    public void setStatusBar(String json) {
        JsParams.theme.StatusBar statusBar = JSONObject.parseObject(json, JsParams.theme.StatusBar.class);
        setStatusBar(statusBar);
    }

    /**
     * A coloured, non-transparent bar gets that colour, with an alpha in (0, 1] scaled to 0–255;
     * for example 0.5 gives 127. Icons turn dark on light colours. The darkIcon flag is applied
     * last and overrides that icon choice. With no config, the bar is transparent with dark icons.
     */
    private void setStatusBar(JsParams.theme.StatusBar statusBar) {
        if (statusBar != null) {
            if (!TextUtils.isEmpty(statusBar.getColor()) && !statusBar.isTransparent()) {
                if (statusBar.getAlpha() <= 1 && statusBar.getAlpha() > 0) {//修改透明度,颜色
                    StatusbarUtils.setColor(this, Color.parseColor(statusBar.getColor()), (int) (statusBar.getAlpha() * 255));
                } else {
                    StatusbarUtils.setColor(this, Color.parseColor(statusBar.getColor()));
                }
                if (!NavigationBarUtils.colorIsDark(Color.parseColor(statusBar.getColor()))) {
                    StatusbarUtils.setStatusBarDarkIcon(this, true);
                } else {
                    StatusbarUtils.setStatusBarDarkIcon(this, false);
                }
            }

            if (statusBar.isTransparent()) {//透明状态栏
                StatusbarUtils.setColorNoTranslucent(this, 0);
            }

            if (statusBar.isDarkIcon()) {
                StatusbarUtils.setStatusBarDarkIcon(this, true);
            } else {
                StatusbarUtils.setStatusBarDarkIcon(this, false);
            }
        } else {
            StatusbarUtils.setColorNoTranslucent(this, 0);
            StatusbarUtils.setStatusBarDarkIcon(this, true);
        }
    }


    /**
     * Parses the action bar JSON and applies it through the private overload.
     */
    public void setActionBar(String json) {
        JsParams.theme.ActionBar actionBar = JSONObject.parseObject(json, JsParams.theme.ActionBar.class);
        setActionBar(actionBar);
    }

    /**
     * A hidden bar removes the toolbar and stops the root from fitting system windows. A visible
     * bar gets the background (default "#000000"), the text or else the activity title, an
     * optional text colour and a back icon chosen by background darkness. With no config, it gets
     * a black title, a dark back icon and a click that finishes.
     */
    private void setActionBar(JsParams.theme.ActionBar actionBar) {

        if (actionBar != null) {

            if (!actionBar.isHide()) {
                String color = actionBar.getBackgroundColor();
                if (TextUtils.isEmpty(color)) {
                    color = "#000000";
                }
                mToolbar.setBackgroundColor(Color.parseColor(color));
                if (!TextUtils.isEmpty(actionBar.getText())) {
                    mToolbar.setTitle(actionBar.getText());
                } else {
                    mToolbar.setTitle(getTitle());
                }

                if (!TextUtils.isEmpty(actionBar.getTextColor())) {
                    mToolbar.setTitleTextColor(Color.parseColor(actionBar.getTextColor()));
                }

                if (actionBar.isBack()) {
                    if (NavigationBarUtils.colorIsDark(Color.parseColor(color))) {
                        mToolbar.setNavigationIcon(R.drawable.mz_titlebar_ic_back_light);
                    } else {
                        mToolbar.setNavigationIcon(R.drawable.mz_titlebar_ic_back_dark);
                    }

                }

                if (!TextUtils.isEmpty(actionBar.getLogo())) {
                    ModelDataManager manager = new ModelDataManager(mContext);
                    manager.getBitmapByUrl(actionBar.getLogo(), new ModelCallback() {
                        @Override
                        public void onFinish(ModelData logo) {
                            //Todo 设置图标
                        }

                        @Override
                        public void onError(int code, String errorMessage) {

                        }
                    });
                }
            } else {
                mRootContainer.setFitsSystemWindows(false);
                mToolbar.setVisibility(View.GONE);
            }
        } else {
            mToolbar.setNavigationIcon(R.drawable.mz_titlebar_ic_back_dark);
            mToolbar.setTitle(getTitle());
            mToolbar.setTitleTextColor(Color.BLACK);
            StatusbarUtils.setStatusBarDarkIcon(this, true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回事件
                    finish();
                }
            });
        }
    }

    public void setNavigationBar(String json) {
        JsParams.theme.NaviBar nave = JSONObject.parseObject(json, JsParams.theme.NaviBar.class);
        setNavigationBar(nave);
    }


    /**
     * A hidden bar sets hide-navigation and fullscreen flags. Otherwise a colour sets the bar
     * colour and icon contrast, transparent overrides the colour, and the darkIcon flag is applied
     * last, overriding both icon choices. A null config changes nothing.
     */
    private void setNavigationBar(JsParams.theme.NaviBar naviBar) {
        if (naviBar != null) {
            if (naviBar.isHide()) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {


                if (!TextUtils.isEmpty(naviBar.getColor())) {
                    if (!NavigationBarUtils.colorIsDark(Color.parseColor(naviBar.getColor()))) {
                        NavigationBarUtils.setDarkIconColor(getWindow(), true, true);
                    } else {
                        NavigationBarUtils.setDarkIconColor(getWindow(), false, true);
                    }
                    NavigationBarUtils.setNavigationBarColor(getWindow(), Color.parseColor(naviBar.getColor()));

                }

                if (naviBar.isTransparent()) {
                    NavigationBarUtils.setNavigationBarColor(getWindow(), Color.TRANSPARENT);
                    NavigationBarUtils.setDarkIconColor(getWindow(), true, true);
                }
                if (naviBar.isDarkIcon()) {
                    NavigationBarUtils.setDarkIconColor(getWindow(), true, true);
                } else {
                    NavigationBarUtils.setDarkIconColor(getWindow(), false, true);
                }


            }
        }


    }

    /**
     * Builds a new soft-input mode by OR-ing every named token found as a substring, replacing the
     * current mode. Example: "stateHidden|adjustResize" gives 2 | 16 = 18. The unspecified tokens
     * add 0, and an empty string sets mode 0.
     */
    public void setSoftmode(String inputModel) {
        if (inputModel != null) {
            int mode = getWindow().getAttributes().softInputMode;
            int next = 0;
            if (inputModel.contains("stateUnspecified")) {
                next = next | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
            }
            if (inputModel.contains("stateUnchanged")) {
                next = next | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
            }
            if (inputModel.contains("stateHidden")) {
                next = next | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            }
            if (inputModel.contains("stateAlwaysHidden")) {
                next = next | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            }
            if (inputModel.contains("stateVisible")) {
                next = next | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            }
            if (inputModel.contains("stateAlwaysVisible")) {
                next = next | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            }

            if (inputModel.contains("adjustUnspecified")) {
                next = next | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;
            }
            if (inputModel.contains("adjustResize")) {
                next = next | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            }
            if (inputModel.contains("adjustPan")) {
                next = next | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            }
            getWindow().setSoftInputMode(next);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Clears input-method references before teardown, unregisters this instance, releases the
     * ImmersionBar for this activity and destroys the shared DataManager, which held the icon
     * bytes read in parseBundle.
     */
    @Override
    protected void onDestroy() {
        fixInputMethodManagerLeak(this);
        super.onDestroy();
        ActivityStacksManager.getInstance().removeBykeyAndAct(mKey, this);
        if (ImmersionBar.with(this) != null) {
            ImmersionBar.with(this).destroy();
        }
        DataManager.getInstance().destroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes only when the fragment's backPressed returns true. Otherwise the press is
        // consumed and the page stays.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (fragment != null && fragment.backPressed()) {
                    finish();
                    return false;
                } else {
                    return true;
                }

        }

        return super.onOptionsItemSelected(item);
    }


    public int mzNightModeUseOf() {
        return 1;
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when the fragment agrees. Before a fragment exists, for example while
        // the permission dialog is open, back does nothing.
        if (fragment != null && fragment.backPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the page only once a fragment has been rendered.
        if (fragment != null) {
            fragment.activityResult(requestCode, resultCode, data);
        }
    }


    // 清除InputMethodManager中仍指向该Context视图的引用，避免内存泄漏
    public static void fixInputMethodManagerLeak(Context destContext) {
        // A null context or missing service leaves nothing to clear.
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each named field of the input method manager is read by reflection and nulled when it
        // holds a view of this context. The loop stops at the first view that belongs to another
        // context, leaving the remaining fields as they are.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // A null or non-view field is skipped and the loop continues.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
