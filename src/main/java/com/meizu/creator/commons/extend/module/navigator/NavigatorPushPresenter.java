/*
 * Configures a hosting activity from JSON launch data and then hands off to a CreatorFragment that
 * renders the target URL. requestFeature parses the launch bundle into mJsParams and applies a
 * theme. init then sends toolbar and soft-input property codes to the view, runs parseBundle to
 * derive the URL, params, target and key, styles the background and system bars, and renders. For
 * launcher type 1 with app info, rendering waits until the permission dialog calls
 * permissionPositive. destroy undoes what setup registered, so requestFeature must run before
 * init, and setData can swap mJsParams in between.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.adapter.AdapterManager;
import com.meizu.creator.commons.extend.data.DataManager;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.utils.ActivityStacksManager;
import com.meizu.creator.commons.utils.BarUtil.ImmersionBar;
import com.meizu.creator.commons.utils.BarUtil.NavigationBarUtils;
import com.meizu.creator.commons.utils.BarUtil.StatusbarUtils;
import com.taobao.weex.utils.MD5Util;

import java.lang.reflect.Field;

/**
 * Every theme and bar decision is read from mJsParams, so each step checks it and its theme for
 * null before use.
 */
public class NavigatorPushPresenter extends NavigatorPushContract.Presenter {
    /**
     * Integer codes passed to mView.setPropertity; what each one does is decided by the view, and
     * this presenter only chooses which codes to send and their values.
     */
    public static final int TYPE_TOOLBAR_BACKGROUNDCOLOR = 1;
    public static final int TYPE_TOOLBAR_TITLE = 2;
    public static final int TYPE_TOOLBAR_TITLECOLOR = 3;
    public static final int TYPE_TOOLBAR_NAVIGATOR_ICON = 4;
    public static final int TYPE_TOOLBAR_FIT_WINDOW = 5;
    public static final int TYPE_SOFT_MODE = 6;
    public static final int TYPE_ASSIT_SOFT_MODE = 7;
    public static final int TYPE_IMMERSIONBAR_TRANSPARENT = 8;
    private Activity mContext;
    private JsParams mJsParams;
    private Uri mUri;
    private String mParams;
    private String mTarget;
    private String mAppId;
    private int mAppType;
    /**
     * Key under which the activity is put into ActivityStacksManager; destroy removes the activity
     * with this same key.
     */
    private String mKey;

    /**
     * Reads the launcher type and the JSON app data from the launch bundle, then applies the
     * theme. initTheme calls mView, so the view must already be set when this runs.
     */
    @Override
    public void requestFeature(Activity cx, Bundle data) {
        this.mContext = cx;
        // Bundle.getInt returns 0 when the key is missing, so a missing type never takes the
        // type-1 permission path.
        mAppType = data.getInt("launcher_type");
        mJsParams = JSON.parseObject(data.getString("extra_launcher_app_data"), JsParams.class);
        initTheme();
    }

    @Override
    public void init(Activity context, Bundle savedInstanceState) {
        // The bundle passed here is the one parseBundle later reads "appid" from; without it, or
        // without a view, no properties are sent and nothing renders.
        if (savedInstanceState == null || mView == null) return;
        if (mJsParams != null && mJsParams.getTheme() != null && mJsParams.getTheme().isImmersion()) {
            mView.setPropertity(TYPE_TOOLBAR_FIT_WINDOW, null);
        }

        // Resize mode is sent for every page, whatever the theme; the assist mode below is added
        // only for immersive pages or pages with a hidden action bar.
        mView.setPropertity(TYPE_SOFT_MODE, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (mJsParams != null && mJsParams.getTheme() != null && mJsParams.getTheme().isImmersion()) {
            mView.setPropertity(TYPE_ASSIT_SOFT_MODE, null);
        } else if (mJsParams != null && mJsParams.getTheme() != null && mJsParams.getTheme().getActionBar() != null && mJsParams.getTheme().getActionBar().isHide()) {
            mView.setPropertity(TYPE_ASSIT_SOFT_MODE, null);
        }
        mView.setPropertity(TYPE_IMMERSIONBAR_TRANSPARENT, null);

        // parseBundle sets mUri, so it must run before the empty-URI check. For type 1 with app
        // info it has already rendered or deferred, which is why renderFragment is skipped below.
        parseBundle(savedInstanceState);
        if (mJsParams == null) return;
        initDisplayStyle();
        // A null URL was parsed as "", so an empty string here means no URL was given and no
        // fragment is created.
        if (mUri == null || TextUtils.isEmpty(mUri.toString())) return;
        // type 1 with app info renders after the permission dialog in parseBundle
        if (mAppType != 1 || mJsParams.getAppinfo() == null)
            renderFragment();
    }

    /**
     * The name "ImageAnimationTheme" maps to a bundled style; any other name is looked up as a
     * style resource in the app package, and getIdentifier returns 0 when no such style exists.
     */
    public void initTheme() {
        if (mJsParams != null && mJsParams.getTheme() != null && mJsParams.getTheme().getPageTheme() != null) {
            String name = mJsParams.getTheme().getPageTheme();
            if (name.equals("ImageAnimationTheme")) {
                mView.setThemeView(R.style.CreatorSDK_ImageAnimationTheme);
            } else {
                Resources res = mContext.getResources();
                if (res != null) {
                    int themeid = res.getIdentifier(
                            name, "style", mContext.getPackageName());
                    mView.setThemeView(themeid);
                }
            }
        }

        // Full screen forces immersion on, so init and initDisplayStyle later take their immersive
        // branches. The fullscreen style is applied after the page theme, so it is the last theme
        // set.
        if (mJsParams != null && mJsParams.getTheme() != null && mJsParams.getTheme().isFullScreen()) {
            mJsParams.getTheme().setImmersion(true);
            mView.setThemeView(R.style.CreatorSDK_FullscreenTheme);
        }

    }

    /**
     * Sets the page background, then the bars. Immersive pages only get a transparent status bar
     * and return early, so the navigation bar and action bar are left as they are.
     */
    public void initDisplayStyle() {
        JsParams.theme theme = mJsParams.getTheme();
        if (theme == null) {
            return;
        }
        if (theme != null && !TextUtils.isEmpty(theme.getBackgroundColor())) {
            // "#00000000" maps straight to Color.TRANSPARENT. Other strings go through
            // Color.parseColor, which throws IllegalArgumentException for text it cannot parse. A
            // missing color gives white.
            if (theme.getBackgroundColor().equals("#00000000")) {
                mView.setBackgroundView(new ColorDrawable(Color.TRANSPARENT), Color.TRANSPARENT);
            } else {
                mView.setBackgroundView(new ColorDrawable(Color.parseColor(theme.getBackgroundColor())), Color.parseColor(theme.getBackgroundColor()));
            }
        } else {
            mView.setBackgroundView(new ColorDrawable(Color.WHITE), Color.WHITE);
        }

        if (theme.isImmersion()) {
            if (theme.getStatusBar() != null) {
                setStatusBar(theme.getStatusBar());
                StatusbarUtils.setColorNoTranslucent(mContext, Color.TRANSPARENT);
            } else {
                StatusbarUtils.setStatusBarDarkIcon(mContext, true);
                StatusbarUtils.setColorNoTranslucent(mContext, Color.TRANSPARENT);
            }
            return;
        }

        setStatusBar(theme.getStatusBar());
        setNavigationBar(theme.getNaviBar());
        // Immersive themes already returned above, so in practice only full screen stops the
        // action bar from being styled here.
        if (!theme.isImmersion() && !theme.isFullScreen())
            setActionBar(theme.getActionBar());
    }

    /**
     * Copies URL, params and target from mJsParams and the app id from the bundle. renderFragment
     * relies on these fields, so this must run before any render.
     */
    public void parseBundle(Bundle savedInstanceState) {
        if (mJsParams == null) return;
        // A missing URL becomes "", so mUri is never null once this method has passed its null
        // check.
        mUri = Uri.parse(mJsParams.getUrl() == null ? "" : mJsParams.getUrl());
        mParams = mJsParams.getParams();
        mTarget = mJsParams.getTarget();
        mAppId = savedInstanceState.getString("appid");

        if (TextUtils.isEmpty(mJsParams.getKey()) && !TextUtils.isEmpty(mJsParams.getUrl())) {
            mJsParams.setKey(mJsParams.getUrl().split("\\?")[0]);
        }
        mKey = mJsParams.getKey();
        ActivityStacksManager.getInstance().put(mKey, mContext);
        if (mAppType == 1 && mJsParams.getAppinfo() != null) {
            // The icon bytes are read from the shared DataManager under "app_mini_bitmapbytes",
            // and the value is cast to byte[]. An empty array shows no icon.
            Object object = DataManager.getInstance().retrieve("app_mini_bitmapbytes");
            if (object != null) {
                byte bitByte[] = (byte[]) object;
                if (bitByte != null && bitByte.length > 0) {
                    mView.showIcon(mJsParams.getAppinfo().getAppName(), bitByte);
                }
            }
            String perMission = mJsParams.getAppinfo().getPermissions();
            if (!TextUtils.isEmpty(perMission)) {
                // The dialog receives the MD5 of the URI host. Rendering then waits for
                // permissionPositive instead of happening here.
                mView.showPermission(mJsParams.getAppinfo().getAppName(), perMission, MD5Util.getMD5String(mUri.getHost()));
            } else {
                renderFragment();
            }
        }
    }

    /**
     * Hiding sets both the hide-navigation and fullscreen flags. Otherwise the color, then
     * transparency, then isDarkIcon each set the icon tint, so the last of these wins.
     */
    private void setNavigationBar(JsParams.theme.NaviBar naviBar) {
        if (naviBar == null) return;
        if (naviBar.isHide()) {
            mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            if (!TextUtils.isEmpty(naviBar.getColor())) {
                // Light bar colors get dark icons and dark colors get light icons, as judged by
                // NavigationBarUtils.colorIsDark.
                if (!NavigationBarUtils.colorIsDark(Color.parseColor(naviBar.getColor()))) {
                    NavigationBarUtils.setDarkIconColor(mContext.getWindow(), true, true);
                } else {
                    NavigationBarUtils.setDarkIconColor(mContext.getWindow(), false, true);
                }
                NavigationBarUtils.setNavigationBarColor(mContext.getWindow(), Color.parseColor(naviBar.getColor()));
            }

            if (naviBar.isTransparent()) {
                NavigationBarUtils.setNavigationBarColor(mContext.getWindow(), Color.TRANSPARENT);
                NavigationBarUtils.setDarkIconColor(mContext.getWindow(), true, true);
            }

            // This runs last on the visible path, so isDarkIcon alone decides the final icon tint,
            // overriding the choice made from the color or from transparency.
            if (naviBar.isDarkIcon()) {
                NavigationBarUtils.setDarkIconColor(mContext.getWindow(), true, true);
            } else {
                NavigationBarUtils.setDarkIconColor(mContext.getWindow(), false, true);
            }

        }
    }

    /**
     * A null config gives a transparent bar with dark icons. Otherwise, as with the navigation
     * bar, the final isDarkIcon step overrides the tint chosen from the color.
     */
    private void setStatusBar(JsParams.theme.StatusBar statusBar) {
        if (statusBar != null) {
            if (!TextUtils.isEmpty(statusBar.getColor()) && !statusBar.isTransparent()) {
                // An alpha in (0, 1] is scaled to 0..255; for example 0.5 gives (int) 127.5 = 127.
                // Zero, negative values or values above 1 use the color with no alpha argument.
                if (statusBar.getAlpha() <= 1.0f && statusBar.getAlpha() > 0f)
                    StatusbarUtils.setColor(mContext, Color.parseColor(statusBar.getColor()), (int) (statusBar.getAlpha() * 255));
                else
                    StatusbarUtils.setColor(mContext, Color.parseColor(statusBar.getColor()));
                if (!NavigationBarUtils.colorIsDark(Color.parseColor(statusBar.getColor()))) {
                    StatusbarUtils.setStatusBarDarkIcon(mContext, true);
                } else {
                    StatusbarUtils.setStatusBarDarkIcon(mContext, false);
                }
            }
            if (statusBar.isTransparent())
                StatusbarUtils.setColorNoTranslucent(mContext, Color.TRANSPARENT);

            if (statusBar.isDarkIcon()) {
                StatusbarUtils.setStatusBarDarkIcon(mContext, true);
            } else {
                StatusbarUtils.setStatusBarDarkIcon(mContext, false);
            }

        } else {
            StatusbarUtils.setColorNoTranslucent(mContext, Color.TRANSPARENT);
            StatusbarUtils.setStatusBarDarkIcon(mContext, true);
        }
    }

    /**
     * A share animator type only takes effect when a navigator adapter is registered, and it then
     * replaces all other toolbar styling. A hidden bar sends the same fit-window code init sends
     * for immersive pages.
     */
    private void setActionBar(JsParams.theme.ActionBar actionBar) {
        if (actionBar == null) {
            return;
        }

        if (!TextUtils.isEmpty(actionBar.getShareAnimatorType()) && AdapterManager.getInstance().getNavigatorAdapter() != null) {
            mView.setShareCustomView(actionBar.getShareAnimatorType());
            return;
        }
        if (actionBar != null) {
            if (actionBar.isHide()) {
                mView.setPropertity(TYPE_TOOLBAR_FIT_WINDOW, null);
            } else {
                // With no background color the toolbar is black. The same value decides the back
                // icon below, so a default black bar gets the light icon.
                String backgroundcolor = TextUtils.isEmpty(actionBar.getBackgroundColor()) ? "#000000" : actionBar.getBackgroundColor();
                mView.setPropertity(TYPE_TOOLBAR_BACKGROUNDCOLOR, new ColorDrawable(Color.parseColor(backgroundcolor)));
                if (!TextUtils.isEmpty(actionBar.getText()))
                    mView.setPropertity(TYPE_TOOLBAR_TITLE, actionBar.getText());
                if (!TextUtils.isEmpty(actionBar.getTextColor()))
                    mView.setPropertity(TYPE_TOOLBAR_TITLECOLOR, Color.parseColor(actionBar.getTextColor()));
                if (actionBar.isBack()) {
                    // A dark background gets the light back icon, and a light background gets the
                    // dark one.
                    if (NavigationBarUtils.colorIsDark(Color.parseColor(backgroundcolor))) {
                        mView.setPropertity(TYPE_TOOLBAR_NAVIGATOR_ICON, R.drawable.mz_titlebar_ic_back_light);
                    } else {
                        mView.setPropertity(TYPE_TOOLBAR_NAVIGATOR_ICON, R.drawable.mz_titlebar_ic_back_dark);
                    }
                }
            }
        } else {
            mView.setPropertity(TYPE_TOOLBAR_NAVIGATOR_ICON, R.drawable.mz_titlebar_ic_back_dark);
            mView.setPropertity(TYPE_TOOLBAR_TITLECOLOR, Color.BLACK);
            StatusbarUtils.setStatusBarDarkIcon(mContext, true);
        }
    }

    /**
     * Uses the target, URL, params and app id set by parseBundle, plus the launcher type from
     * requestFeature.
     */
    public void renderFragment() {
        CreatorFragment fragment = CreatorFragment.newInstance(mTarget, mUri.toString(), mParams, mAppId, mAppType);
        mView.toRenderFragment(fragment);
    }

    @Override
    public void setData(JsParams mJsParams) {
        this.mJsParams = mJsParams;
    }

    @Override
    public void permissionPositive() {
        renderFragment();
    }

    /**
     * Uses reflection to clear InputMethodManager fields that still point at views of destContext,
     * so the destroyed activity is no longer referenced from there. Fields are checked in array
     * order.
     */
    public void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {

                // getDeclaredField throws when the field does not exist; the catch below logs it
                // and the loop moves on to the next name.
                f = imm.getClass().getDeclaredField(param);

                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // Null or non-View values are skipped, and the loop continues with the next field.
                if (obj_get != null && obj_get instanceof View) {
                    View v = (View) obj_get;
                    if (v.getContext() == destContext) {
                        // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }


    @Override
    public void destroy() {
        ActivityStacksManager.getInstance().removeBykeyAndAct(mKey, mContext);
        if (ImmersionBar.with(mContext) != null) {
            ImmersionBar.with(mContext).destroy();
        }
        fixInputMethodManagerLeak(mContext);
        DataManager.getInstance().destroy();
    }

}
