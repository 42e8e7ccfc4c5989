/*
 * Thin view in a presenter pattern. NavigatorPushPresenter receives the launch extras in
 * requestFeature and init and drives the screen back through setThemeView, setBackgroundView,
 * setPropertity, showIcon, showPermission and toRenderFragment. On restore, the saved JSON is
 * parsed again and pushed into the presenter. Back, up and activity results go to the last
 * rendered fragment, and onDestroy tells the presenter before the base teardown.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.module.base.BaseMVPActivity;
import com.meizu.creator.commons.utils.AndroidBug5497Workaround;
import com.meizu.creator.commons.utils.BarUtil.ImmersionBar;
import com.meizu.creator.commons.utils.PermissionManager;
import com.meizu.logger.Logger;

import flyme.support.v7.app.ActionBar;

public class NavigatorPushActivity extends BaseMVPActivity<NavigatorPushPresenter> implements NavigatorPushContract.View {
    private static final String TAG = NavigatorPushActivity.class.getSimpleName();
    private ActionBar mActionBar;
    private FrameLayout mContainer;
    private FrameLayout mRootContainer;
    private CreatorFragment mFragment;
    private Bundle mBundle;

    @Override
    protected void requestFeature() {
        mPresenter.requestFeature(this, getIntent().getExtras());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_navigator_push;
    }

    @Override
    protected void initViewsAndEvents() {
        // Views and the action bar must be bound before init, because the presenter's callbacks
        // use them.
        mContainer = (FrameLayout) findViewById(R.id.navigator_container);
        mRootContainer = (FrameLayout) findViewById(R.id.navigator_toolbar_lin);
        mActionBar = getSupportActionBar();
        mPresenter.init(this, getIntent().getExtras());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("mBundle", mBundle);
        Logger.d(TAG, "onSaveInstanceState:test ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBundle = savedInstanceState.getBundle("mBundle");
        if (mBundle == null) {
            return;
        }
        mPresenter.setData(JSON.parseObject(mBundle.getString("extra_launcher_app_data"), JsParams.class));
        Logger.d(TAG, "onRestoreInstanceState");
    }

    @Override
    public void setThemeView(int themeId) {
        setTheme(themeId);
    }

    @Override
    public void setBackgroundView(Drawable drawable, int bgColor) {
        getWindow().setBackgroundDrawable(drawable);
        mContainer.setBackgroundColor(bgColor);
    }

    /**
     * Codes as the cases show. Each casts value to the type its case needs: a Drawable for 1, a
     * String for 2, an Integer colour for 3, a drawable resource id for 4 and soft-input flags for
     * 6. Codes 5, 7 and 8 ignore value, and unknown codes do nothing.
     */
    @Override
    public void setPropertity(int propertity, Object value) {
        switch (propertity) {
            case 1: // 背景
                mActionBar.setBackgroundDrawable((Drawable) value);
                break;
            case 2: // 标题
                mActionBar.setTitle((String) value);
                break;
            case 3: // 标题颜色
                // Recolours the current title, so code 3 only takes effect after a title was set,
                // and that title must be a String.
                String sb = (String) mActionBar.getTitle();
                SpannableString s = new SpannableString(sb);
                ForegroundColorSpan span = new ForegroundColorSpan((Integer) value);
                s.setSpan(span, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mActionBar.setTitle(s);
                break;
            case 4: // 返回按钮
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setHomeAsUpIndicator((Integer) value);
                break;
            case 5: // 隐藏ActionBar
                mRootContainer.setFitsSystemWindows(false);
                mActionBar.hide();
                break;
            case 6: // 软键盘模式
                getWindow().setSoftInputMode((Integer) value);
                break;
            case 7:
                AndroidBug5497Workaround.assistActivity(this, null);
                break;
            case 8: // 沉浸式
                // The action bar's decor view serves as the title bar under the transparent status
                // bar.
                ImmersionBar.with(this).titleBar(mActionBar.getSubDecorView()).transparentStatusBar().init();
                break;
        }
    }

    @Override
    public void showIcon(String appName, byte[] appIconBytes) {
        // The bytes are not checked here, so the presenter must pass non-null icon data.
        Bitmap bitmap = BitmapFactory.decodeByteArray(appIconBytes, 0, appIconBytes.length);
        setTaskDescription(new ActivityManager.TaskDescription(appName, bitmap));
        bitmap.recycle();
    }

    /**
     * The host is used exactly as the presenter supplies it. Accepting reports back to the
     * presenter, and declining closes the page.
     */
    @Override
    public void showPermission(String appName, String permission, String host) {
        PermissionManager.hasPermission(mContext, appName, host, permission, new PermissionManager.DialogCallBack() {
            @Override
            public void onPositive() {
                mPresenter.permissionPositive();
            }

            @Override
            public void onNegative() {
                finish();
            }
        });
    }

    @Override
    public void toRenderFragment(CreatorFragment fragment) {
        // Kept so back, up and activity results reach this fragment.
        mFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.navigator_container, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes only when the fragment's backPressed returns true; otherwise the
                // press is consumed.
                if (mFragment != null && mFragment.backPressed()) {
                    finish();
                    return false;
                } else {
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when the fragment agrees, and does nothing before a fragment is
        // rendered.
        if (mFragment != null && mFragment.backPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.activityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base activity's own teardown.
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setShareCustomView(String customView) {

    }
}
