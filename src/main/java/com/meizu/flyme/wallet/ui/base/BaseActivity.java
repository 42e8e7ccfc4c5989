/*
 * Base for screens whose onCreate runs a fixed setup sequence that subclasses fill in through
 * abstract hooks. It registers the screen with AppManager until onDestroy removes it, and reports
 * resume and pause to ReportCardUtils. It also owns a lazily created loading dialog, sends back
 * presses through the fragment back stack first, and offers start helpers that wrap a target class
 * in an Intent.
 */
package com.meizu.flyme.wallet.ui.base;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.evteto.hdownload.util.status.StatusBarUtil;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.SecurityHomeActivity;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.ui.Dialog.LoadingDialog;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.util.KeyboardHelper;
import com.meizu.flyme.wallet.util.SPUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity {

    public final String TAG = getClass().getSimpleName();
    public Context mContext;
    public LoadingDialog mLoadingDialog;
    protected boolean mNeedTransition;

    protected abstract void initPresenter();

    protected abstract void loadData(boolean isRefreshed);

    protected abstract void initView();

    protected abstract int getLayoutId();

    /**
     * 作用：初始化事件
     */
    protected abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips inflation, leaving the subclass to set its own content.
        if (getLayoutId() != 0) {
            setContentView(LayoutInflater.from(this).inflate(getLayoutId(),null));
        }
        mContext = this;
        if (isSetDefaultBackgroundStatusBar()) {
            BarUtils.setStatusBarColor(this, Color.WHITE);
            BarUtils.setStatusBarLightMode(this, true);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, isSetDefaultFitSystemWindows());
        // Binding must follow setContentView so the annotated views exist. initPresenter,
        // initView, loadData and initEvent then run in that order on every creation, and loadData
        // is always passed true.
        ButterKnife.bind(this);
        initPresenter();
        initView();
        AppManager.getInstance().addActivity(this);
        loadData(true);
        initEvent();
        // The push agent is started only when SPUtils allows network use.
        if (SPUtils.canUseNetwork(mContext)) {
            PushAgent mPushAgent = PushAgent.getInstance(mContext);
            mPushAgent.onAppStart();
        }
    }

    /**
     * Override to return false to skip the white status bar with light-mode icons that onCreate
     * sets.
     */
    public boolean isSetDefaultBackgroundStatusBar() {
        return true;
    }

    public boolean isSetDefaultFitSystemWindows() {
        return true;
    }

    /**
     * Finishes, but first starts MainActivity in a new task when MainActivity is not running and
     * either this screen is SecurityHomeActivity or SecurityHomeActivity is not running. Example:
     * with only this screen alive, MainActivity starts and this screen then finishes. With
     * SecurityHomeActivity still open behind it, the screen just finishes.
     */
    public void goFinish() {

        if (!AppManager.getInstance().isRunning(MainActivity.class)) {
            if(this instanceof SecurityHomeActivity || !AppManager.getInstance().isRunning(SecurityHomeActivity.class)) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, then unregisters from AppManager.
        showOrHideLoading(false);
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }


    protected void showToast(String msg) {
        ToastUtils.showShort(msg);
    }


    /**
     * Show Loading or Hide Loading
     *
     * @param show    Show or hide
     * @param message Display text when show loading.
     */
    public void showOrHideLoading(boolean show, String... message) {
        // While finishing, a hide request still dismisses an existing dialog, but no dialog is
        // created or shown.
        if (isFinishing()) {
            if (!show && mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }

        if (show) {
            // Only the first message is used as the tip. With no message, the dialog is shown
            // without setting a tip.
            if (message != null && message.length > 0) {
                mLoadingDialog.setTip(message[0]);
            }
            mLoadingDialog.show();

        } else {
            mLoadingDialog.dismiss();
        }
    }

    public void finishTransition() {
        // The transition exit is used only when mNeedTransition is set and the device runs API 21
        // or above, where finishAfterTransition exists.
        if (mNeedTransition && Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportCardUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReportCardUtils.onPause(this);
        // The keyboard is hidden only when the screen is leaving, not on every pause.
        if (isFinishing()) {
            KeyboardHelper.hide(mContext);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like the back key, and the super result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each press pops one fragment back-stack entry, and the activity is only left once the
        // stack is empty.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Streams wrapped with this converter are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    public void startActivity(Class<?> mClass) {
        startActivity(mClass, null);
    }

    public void startActivity(Intent intent, Class<?> mClass) {
        intent.setClass(this, mClass);
        startActivity(intent);
    }

    /**
     * A null bundle starts the target with no extras.
     */
    public void startActivity(Class<?> mClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, mClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void OnIntent(Class<? extends Activity> mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> mClass, Bundle bundle, int request) {
        Intent intent = new Intent();
        intent.setClass(this, mClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // 请求
        startActivityForResult(intent, request);
    }

    // 请求code
    public void startActivityForResult(Class<?> mClass, Intent intent, int request) {
        intent.setClass(this, mClass);
        // 请求
        startActivityForResult(intent, request);
    }

    // 请求code
    public void startActivityForResult(Class<?> mClass, int request) {
        Intent intent = new Intent();
        // 请求
        startActivityForResult(mClass, intent, request);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
