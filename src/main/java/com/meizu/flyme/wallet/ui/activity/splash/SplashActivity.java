/*
 * Decides what the launch screen does, in order: loadData checks the network consent and asks for
 * it if needed, showAd looks up the ad config for the ad type and scene code, and next leaves the
 * screen. An ad is requested only when the config exists and says to show it; a handler message
 * then ends the wait after AD_TIMEOUT unless adShow arrives first. Fail, dismiss, skip and
 * time-out all call next, which acts once because of mGone, so whichever comes first wins.
 */
package com.meizu.flyme.wallet.ui.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.fragment.WalletPermissionFragment;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.mini.keeper.R;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.YoYoAdManager;

/**
 * The launcher: asks for the privacy consent when it was not given (set-up runs after it), shows the
 * splash ad that the ad config places for the start's scene, then opens the home with the tab that
 * the caller named, or the page of the given url. Started for a hot-start ad (codes 2 and 7) or for
 * a notification (code 5), it shows the ad over the screen that is there and just finishes.
 */
public class SplashActivity extends BaseActivity implements IAdSplashListener, android.os.Handler.Callback {

    /** Ad scenes (AdConfigBean.displayScene) of a splash. */
    public static final int CODE_COLD_START = 1;
    public static final int CODE_HOT_START = 2;
    public static final int CODE_NOTIFICATION = 5;
    public static final int CODE_HOT_START_PX = 7;

    static final String EXTRA_CODE = "splash_code";
    static final String EXTRA_URL = "splash_url";
    static final String EXTRA_AD_TYPE = "splash_ad_type";
    /** How long the splash waits for an ad before it goes on. */
    static final long AD_TIMEOUT = 3000L;
    private static final int MSG_TIMEOUT = 1;

    /**
     * Stays a cold start when the intent carries no code.
     */
    private int mCode = CODE_COLD_START;
    private String mUrl;
    private int mAdType = AdConfigBean.AD_TYPE_SPLASH;
    private IAdFactory mAdFactory;
    private final SafeHandler mHandler = new SafeHandler(this);
    /**
     * Set by adShow; once an ad is on screen the time-out no longer cuts it short.
     */
    private boolean mAdShowing;
    /**
     * Guards next, so a second way out (a skip after the time-out, say) does not start the home
     * screen twice.
     */
    private boolean mGone;

    public static void newInstance(Context context, int code, String url) {
        newInstance(context, code, url, AdConfigBean.AD_TYPE_SPLASH);
    }

    /**
     * NEW_TASK lets callers that hold no activity, such as a service or receiver context, start
     * it.
     */
    public static void newInstance(Context context, int code, String url, int adType) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AD_TYPE, adType);
        context.startActivity(intent);
    }

    /**
     * Always a cold start; the tab extras are added only with a tab name and the feed tab id only
     * when above 0, and next passes all extras on to the home screen.
     */
    public static void newInstance(Context context, String tabName, boolean isClickBorrow, int feedTabId) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CODE, CODE_COLD_START);
        if (!TextUtils.isEmpty(tabName)) {
            intent.putExtra(MainActivity.EXTRA_TAB_TYPE_NAME, tabName);
            intent.putExtra(MainActivity.EXTRA_CLICK_BORROW, isClickBorrow);
            if (feedTabId > 0) {
                intent.putExtra(MainActivity.EXTRA_FEED_TAB_ID, feedTabId);
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initPresenter() {
        Intent intent = getIntent();
        mCode = intent.getIntExtra(EXTRA_CODE, CODE_COLD_START);
        mUrl = intent.getStringExtra(EXTRA_URL);
        mAdType = intent.getIntExtra(EXTRA_AD_TYPE, AdConfigBean.AD_TYPE_SPLASH);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData(boolean isRefreshed) {
        // With consent already given the ad flow starts at once; otherwise it waits for the
        // dialog, and a refusal closes the splash without going on.
        if (SPUtils.canUseNetwork(this)) {
            showAd();
            return;
        }
        PermissionAuthorizeUtil.showPermissionDialog(this, new WalletPermissionFragment.OnPermissionAuthorizedListener() {
            @Override
            public void onAuthorized() {
                // the set-up that InitApp skipped at the process start without consent
                InitApp.getInstance().init(true);
                showAd();
            }

            @Override
            public void onRefused() {
                finish();
            }
        });
    }

    private void showAd() {
        AdConfigBean config = ConfigUtils.getInstance().getAdConfigBean(mAdType, String.valueOf(mCode));
        // mAdFactory stays null without a config or when the config says no ad, which sends the
        // start straight on.
        if (config != null && ConfigUtils.getInstance().isNeedShowAd(config)) {
            mAdFactory = YoYoAdManager.getAdFactory(this);
        }
        if (mAdFactory == null) {
            next();
            return;
        }
        ViewGroup container = findViewById(R.id.splash_ad_container);
        View skip = findViewById(R.id.splash_skip);
        skip.setOnClickListener(v -> next());
        mAdFactory.setAdSplashListener(this);
        // The time-out is armed before the request, so a request that never calls back still ends
        // the wait after 3000 ms.
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, AD_TIMEOUT);
        mAdFactory.getSplashAd(config.getAdId(), mCode, container, skip, AD_TIMEOUT);
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // A time-out message still queued after adShow is ignored, so a showing ad runs until it
        // is dismissed.
        if (msg.what == MSG_TIMEOUT && !mAdShowing) {
            Log.d(TAG, "splash ad timeout");
            next();
        }
        return true;
    }

    /** Leaves the splash once: home (or the url's page) after a cold start, else back to the screen below. */
    void next() {
        if (mGone) {
            return;
        }
        mGone = true;
        mHandler.removeMessages(MSG_TIMEOUT);
        // Code 1, or any code other than 2, 5 and 7, opens a screen; for those three the screen
        // under the splash is already there, so finishing is enough.
        if (mCode != CODE_HOT_START && mCode != CODE_HOT_START_PX && mCode != CODE_NOTIFICATION) {
            Intent intent;
            if (!TextUtils.isEmpty(mUrl)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                // Limited to this package, so the url opens one of the app's own pages.
                intent.setPackage(getPackageName());
            } else {
                intent = new Intent(this, MainActivity.class);
                // Passes the tab name, borrow flag and feed tab id from newInstance on to the home
                // screen, along with the splash extras.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
            }
            // A url that no page of the app handles throws; the error is logged and the splash
            // still finishes.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "next " + e);
            }
        }
        finish();
    }

    @Override
    public void adReady(int requestCode, SdkInfo sdkInfo) {
    }

    @Override
    public void adShow(int requestCode, SdkInfo sdkInfo) {
        mAdShowing = true;
        mHandler.removeMessages(MSG_TIMEOUT);
    }

    @Override
    public void adClick(int requestCode, SdkInfo sdkInfo) {
    }

    @Override
    public void adFail(int requestCode, SdkInfo sdkInfo, String msg) {
        Log.d(TAG, "splash ad failed: " + msg);
        next();
    }

    @Override
    public void adDismissed(int requestCode, boolean skipped) {
        next();
    }

    @Override
    public void onBackPressed() {
        // the splash is left only by the ad, its skip button or the time-out
    }

    @Override
    protected void onDestroy() {
        // Drops a pending time-out so it cannot call next after the screen is gone, and frees the
        // ad.
        mHandler.removeCallbacksAndMessages(null);
        if (mAdFactory != null) {
            mAdFactory.destroy();
        }
        super.onDestroy();
    }
}
