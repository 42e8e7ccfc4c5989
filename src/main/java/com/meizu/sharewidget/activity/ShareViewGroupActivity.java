/*
 * Shows the share widget in a window pinned to the bottom of the screen and configures it entirely
 * from extras in the launch intent. onCreate first applies optional navigation-bar colors. It then
 * picks the night or day theme from a global setting or the IS_NIGHT_MOD extra, and it does this
 * before super.onCreate. Next it inflates the layout, and initViews passes the extras to the
 * ShareViewGroup. A receiver registered in onCreate and removed in onDestroy listens for the
 * theme-change action and restyles the widget, unless IS_FORCE_KEEP was set at launch. When
 * CUSTOM_SHARE_CLICK is true, this activity becomes the widget's click listener.
 */
package com.meizu.sharewidget.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meizu.sharewidget.R;
import com.meizu.sharewidget.utils.ColorUiUtil;
import flyme.support.v7.util.NavigationBarUtils;
import com.meizu.common.interpolator.PathInterpolatorCompat;
import com.meizu.sharewidget.widget.ShareViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ShareViewGroupActivity extends Activity implements ShareViewGroup.OnShareClickListener{
    private static final String TAG = "MZShareView";
    /**
     * Extra keys that onCreate and initViews read from the launch intent, so callers must use
     * these exact strings.
     */
    public static final String SHARE_FILE_COUNT = "FILE_COUNT";
    public static final String SHARE_FILE_SIZE =  "FILE_SIZE";
    public static final String SUMMARY_STRING = "SUMMARY_STRING";
    public static final String IS_HIDE_SUMMARY = "IS_HIDE_SUMMARY";
    public static final String IS_SHOW_CHECKBOX_VIEW = "IS_SHOW_CHECKBOX_VIEW";
    public static final String IS_NIGHT_MOD = "IS_NIGHT_MOD";

    public static final String NAVIGATIONBAR_COLOR = "NAVIGATIONBAR_COLOR";
    public static final String NAVIGATIONBAR_HEIGHT = "NAVIGATIONBAR_HEIGHT";
    public static final String IS_HAVE_NAVIGATIONBAR = "IS_HAVE_NAVIGATIONBAR";
    public static final String NAVIGATIONBAR_BACK_COLOR = "NAVIGATIONBAR_BACK_COLOR";

    /**
     * Broadcast action matched by ThemeModeReceiver; the IS_NIGHT_MOD extra on that broadcast
     * selects the new theme.
     */
    public static final String CHANGE_THEME_MODE = "ACTION_CHANGE_THEME";
    /**
     * When true in the launch intent, theme broadcasts are ignored and the theme chosen at
     * start-up is kept.
     */
    public static final String IS_FORCE_KEEP = "IS_FORCE_KEEP";

    public static final String CUSTOM_SHARE_CLICK = "CUSTOM_SHARE_CLICK";

    public static final String SHOULD_DELETE_AFTER_SHARE = "SHOULD_DELETE_AFTER_SHARE";

    private Intent mIntent = null;
    private boolean mIsHaveNavigationBar = false;
    private boolean isNightMode;

    protected ShareViewGroup mShareWidget;
    /**
     * Duration in milliseconds of the height animation in onSizeChangeAnim.
     */
    private static int SIZE_CHANGE_DURATION_MS = 265;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mIntent = getIntent();
        // Navigation-bar styling happens only when the caller says a navigation bar exists.
        if(mIntent.getBooleanExtra(IS_HAVE_NAVIGATIONBAR,false)){
            initNavigationBar(true,mIntent.getBooleanExtra(NAVIGATIONBAR_BACK_COLOR,false),
                        mIntent.getIntExtra(NAVIGATIONBAR_HEIGHT,0),mIntent.getIntExtra(NAVIGATIONBAR_COLOR,0));
        }

        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views resolve night or day attributes. Either the global setting or the extra can force
        // night; day is used only when both are off.
        initNightModeStatus(this);
        if(isNightMode || mIntent.getBooleanExtra(IS_NIGHT_MOD,false)){
            setNightTheme();
        } else {
            setDayTheme();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_common_layout);
        registerReceiver();
        // Anchors the activity window to the bottom edge of the screen.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        initViews();
    }
    private void initNightModeStatus(Context context){
        // Night mode is on only when the global setting equals 1; a missing setting defaults to 0,
        // which means day.
        isNightMode = Settings.Global.getInt(context.getContentResolver(), "flymelab_flyme_night_mode", 0) == 1;
    }
    private boolean getNightModeStatus(){
        return isNightMode;
    }
    /**
     * 初始化导航栏
     */
    private void initNavigationBar(boolean isHaveNavigationBar,boolean isBackColor,int height,int color){
        // Records whether a navigation bar exists; icon and bar colors are applied only when it
        // does.
        mIsHaveNavigationBar = isHaveNavigationBar;
        if (mIsHaveNavigationBar){
            NavigationBarUtils.setDarkIconColor(getWindow(), isBackColor, true);
            NavigationBarUtils.setNavigationBarColorExt(getWindow(), color);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0,0 right after finish suppresses the exit animation.
        overridePendingTransition(0,0);
    }

    private ThemeModeReceiver mReceiver;
    private void registerReceiver(){
        mReceiver = new ThemeModeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CHANGE_THEME_MODE);
        registerReceiver(mReceiver , filter);
    }
    private void unRegisterReceiver(){
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
    private class ThemeModeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // IS_FORCE_KEEP is read from the activity's launch intent, not from the broadcast, so
            // a caller can pin the theme for the activity's whole lifetime.
            if(CHANGE_THEME_MODE.equals(intent.getAction()) && !getIntent().getBooleanExtra(IS_FORCE_KEEP,false)){
                boolean isNightMode = intent.getBooleanExtra(IS_NIGHT_MOD,false);
                changeThemeMode(isNightMode);
            }
        }
    }
    private void initViews(){
        mShareWidget = (ShareViewGroup)findViewById(R.id.share_widget);
        // Missing extras default to zero count and size, a shown summary and a hidden checkbox.
        mShareWidget.setShareFileCount(mIntent.getIntExtra(SHARE_FILE_COUNT,0));
        mShareWidget.setShareFileSize(mIntent.getIntExtra(SHARE_FILE_SIZE,0));
        mShareWidget.setShareSummary(mIntent.getStringExtra(SUMMARY_STRING));
        mShareWidget.setShowSummary(!mIntent.getBooleanExtra(IS_HIDE_SUMMARY,false));
        mShareWidget.setShowCheckBox(mIntent.getBooleanExtra(IS_SHOW_CHECKBOX_VIEW,false));
        mShareWidget.setTargetIntent(mIntent, true);
        // This activity is registered as the click listener only when CUSTOM_SHARE_CLICK is true;
        // otherwise null is passed.
        mShareWidget.setOnShareClickListener(mIntent.getBooleanExtra(CUSTOM_SHARE_CLICK, false) ? this : null);
        // The size-change callback is registered with an empty body, so size changes cause no
        // reaction here.
        mShareWidget.setSizeChangeListener(new ShareViewGroup.ShareViewSizeChange() {
            @Override
            public void onViewSizeChange(int sizeDiff, int finalHeight) {
            }
        });
    }
    private void changeThemeMode(boolean isNightMode){
        if(isNightMode){
            // setTheme changes the activity theme for later attribute lookups; the widget's
            // applyStyle is then called to restyle views that were already inflated.
            setTheme(R.style.Theme_Flyme_Share_Night);
        }else{
            setTheme(R.style.Theme_Flyme_Share_Day);
        }
        if(mShareWidget != null) {
            mShareWidget.applyStyle();
        }
    }
    private void applyStyle() {
        View contentView = getWindow().getDecorView();

        // Resolves the view style from the current theme's mzShareViewStyle attribute, falling
        // back to the day widget style when the theme does not set it. The TypedArray is recycled
        // right after it is read.
        TypedArray appearence = obtainStyledAttributes(new int[] { R.attr.mzShareViewStyle });
        int theme = appearence.getResourceId(0, R.style.Widget_Flyme_ShareView_Day);
        appearence.recycle();

        ColorUiUtil.changeStyle(contentView, theme);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Unregisters the receiver before super.onDestroy so no theme broadcast reaches the
        // destroyed activity, then clears the widget's data.
        unRegisterReceiver();
        if(mShareWidget != null)
            mShareWidget.resetData();
        super.onDestroy();
    }
    private boolean isSplitMode(Activity activity) {
        // Above API 23 the platform multi-window flag is used; older releases fall back to the
        // split-mode manager, reached by reflection.
        return (Build.VERSION.SDK_INT > 23) ? activity.isInMultiWindowMode() : isFlymeSplitmode(activity);
    }
    private Method mIsSplitMode;
    private Method mFlymeSplitModeManagerInstance;
    private boolean isFlymeSplitmode(Activity activity) {
        // Defaults to false. That value is returned for a null activity and whenever one of the
        // caught reflection exceptions is thrown.
        boolean isSplitMode = false;
        if(activity == null) {
            return false;
        }

        try {
            // The reflection lookups are cached in fields on the first call; later calls only
            // invoke them.
            if(mIsSplitMode == null) {
                Class clazz = Class.forName("meizu.splitmode.FlymeSplitModeManager");
                mFlymeSplitModeManagerInstance = clazz.getMethod("getInstance", Context.class);
                mIsSplitMode = clazz.getMethod("isSplitMode");
            }
            // getInstance is static, so it is invoked with a null receiver and the activity as its
            // Context argument.
            Object mgr = mFlymeSplitModeManagerInstance.invoke(null, activity);
            isSplitMode = (Boolean)mIsSplitMode.invoke(mgr);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isSplitMode;
    }
    public void setNightTheme() {
        setTheme(R.style.Theme_Flyme_Share_Night);
    }

    public void setDayTheme() {
        setTheme(R.style.Theme_Flyme_Share_Day);
    }
    public int mzNightModeUseOf() {
        return 0;
    }
    @Override
    public void onShareClick(Intent intent, ResolveInfo resolver, View view,
                             int widgetposition, long adapterposition) {
    }
    private void onSizeChangeAnim(final int startValue,final int endValue){
        ValueAnimator anim = ValueAnimator.ofInt(startValue,endValue);
        // Cubic-bezier easing with control points (0.2,0) and (0.1,1), giving a fast start and a
        // slow settle.
        anim.setInterpolator(new PathInterpolatorCompat(0.2f, 0.0f, 0.1f, 1.0f));
        anim.setDuration(SIZE_CHANGE_DURATION_MS);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the interpolated int straight into the widget's layout height.
                // For example, animating from 300 to 500 steps through intermediate heights until
                // lp.height is 500 at the end.
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = mShareWidget.getLayoutParams();
                lp.height = value;
                mShareWidget.setLayoutParams(lp);
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }
}
