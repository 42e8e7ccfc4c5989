/*
 * Hosts the wallet's tab screen behind two permission steps. initPageDisplay shows
 * WalletPermissionFragment until in-app consent is given. After that, checkRuntimePermission
 * either calls init or requests runtime permissions, with a settings dialog as the fallback when
 * they are denied. init puts WalletTabFragment into the container for the tab chosen by
 * parseScheme, which also forwards deep-link URIs to other activities. Heavier services (push,
 * sync observer, SMS keywords, update checks, SuiMoneyService) start in initNecessaryServices,
 * which is triggered after the home tab loads or shortly after init when another tab was
 * requested; the hasNecessaryServicesBeenInit flag lets both triggers share one run.
 */
package com.meizu.flyme.wallet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.common.util.NavigationBarUtils;
import com.meizu.flyme.wallet.assist.BdWalletManager;
import com.meizu.flyme.wallet.assist.RemoteConfigManager;
import com.meizu.flyme.wallet.assist.SmsKeywordManager;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.assist.TaskAssist;
import com.meizu.flyme.wallet.assist.UpdateAssist;
import com.meizu.flyme.wallet.base.WeakHandler;
import com.meizu.flyme.wallet.dialog.DialogUtils;
import com.meizu.flyme.wallet.fragment.StartingFragment;
import com.meizu.flyme.wallet.fragment.WalletHomeFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.fragment.WalletPermissionFragment;
import com.meizu.flyme.wallet.fragment.WalletTabFragment;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.SuiMoneyService;
import com.meizu.flyme.wallet.sync.WalletSyncManager;
import com.meizu.flyme.wallet.up.UpSdkManager;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.meizu.flyme.wallet.utils.SchemeUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;
import com.meizu.flyme.wallet.utils.StatusbarColorUtils;
import com.meizu.hybrid.ui.HybridBaseActivity;
import com.meizu.update.component.MzUpdateComponentTracker;
import com.ixterio.moneysdk.MoneySDK;

import flyme.support.v7.app.ActionBar;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sdk.meizu.traffic.util.ReflectHelper;

public class WalletTabActivity extends HybridBaseActivity implements Handler.Callback, WalletPermissionFragment.OnPermissionAuthorizedListener
        , WalletHomeFragment.HomeDataLoadedObserver, WalletTabFragment.OnUnknownBusinessListener
        , EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra read as a long in onNewIntent; any value other than -1 hands the intent to
     * TaskAssist.
     */
    public static final String EXTRA_COMPAIGN = "TASK_ID";
    /**
     * Tab to open when the launching intent carries no data URI; parseScheme prefers the URI's own
     * tab tag when a URI is present.
     */
    public static final String EXTRA_TAB_TAG = "tab_tag";

    public static final String TAG = "WalletTabActivity";

    private static final int REQUEST_CODE_PERMISSION = 100;
    /**
     * Request code for the system settings screen; onActivityResult re-checks the runtime
     * permissions when that screen returns.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 101;

    /**
     * Checked and set at the start of initNecessaryServices and checked by both callers, so the
     * delayed start is skipped once either path has run it.
     */
    private boolean hasNecessaryServicesBeenInit = false;
    /**
     * Handler on the main looper with this activity as callback; here it only defers
     * initNecessaryServices from onHomeLoadFinished.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Set from the deep-link URI once a forwarded activity has started; when true, onDestroy skips
     * UpSdkManager.destroy.
     */
    private boolean mIsNoAnimAndFinish = false;

    /**
     * Listener for checkUpdate. When an update is found it shows a dialog whose quit button
     * finishes this activity, so an unsupported scheme or tab ends with the user either updating
     * or leaving.
     */
    private UpdateAssist.UpdateListener mNewSchemeVersionListener = new UpdateAssist.UpdateListener() {
        @Override
        public void onGetSuccess() {
            if (mUpdateAssist == null)
                return;
            mUpdateAssist.showNewVersionUpdateDialog(WalletTabActivity.this, new UpdateAssist.NewVersionUpdateListener() {
                @Override
                public void onUpdateClicked() {
                    mUpdateAssist.downloadNewVersion(WalletTabActivity.this);
                }

                @Override
                public void onQuitClicked() {
                    finish();
                }
            });
        }

        @Override
        public void onGetFailed() {
            LogUtils.e("failed to check update for new scheme !");
        }

        @Override
        public void onNoUpdate() {
            LogUtils.i("Wallet is up to date !");
        }
    };

    /**
     * Runs a manual update check and creates UpdateAssist lazily, so this can happen before
     * initNecessaryServices. That later call then finds the existing instance and keeps it instead
     * of building the auto-detecting one.
     */
    private void checkUpdate(String tag) {
        LogUtils.d("checkUpdate for " + tag);
        if (mUpdateAssist == null)
            mUpdateAssist = new UpdateAssist(this);
        LogUtils.d("reset UpdateAssist to check update for " + tag);
        mUpdateAssist.checkUpdateManual(mNewSchemeVersionListener);
    }

    /**
     * Listener for the automatic check created in initNecessaryServices; a found update only shows
     * the auto-detection dialog and does not finish the activity.
     */
    private UpdateAssist.UpdateListener mUpdateListener = new UpdateAssist.UpdateListener() {
        @Override
        public void onGetSuccess() {
            if (mUpdateAssist == null)
                return;
            mUpdateAssist.showAutoDetectionUpdateDialog(WalletTabActivity.this);
        }

        @Override
        public void onGetFailed() {
            LogUtils.e("failed to check update normally !");
        }

        @Override
        public void onNoUpdate() {
            LogUtils.i("Wallet is up to date !");
        }
    };

    /**
     * Shared by both update paths, and whichever path runs first creates it. Both listeners return
     * early while it is still null.
     */
    private UpdateAssist mUpdateAssist;
    /**
     * Captured in onAttachFragment so that onNewIntent can switch tabs on the fragment that init
     * added.
     */
    private WalletTabFragment mWalletTabFragment;

    /**
     * Reads the current intent and returns the tab tag to open, or null. A data URI takes
     * precedence over the EXTRA_TAB_TAG extra: its tab tag is returned and the intent decoded from
     * it is started. Launch and usage stats are recorded only if that start succeeds; otherwise an
     * update check runs because the scheme could not be handled. A launcher ACTION_MAIN intent
     * also logs a desktop launch event.
     */
    private String parseScheme() {
        Intent intent = getIntent();
        String tabTag = null;
        if (intent != null) {
            if (Intent.ACTION_MAIN.equals(intent.getAction())) {
                StatsAssist.onAppLaunchEvent(StatsAssist.GeneralLaunchEvent.DESKTOP.getName(), null, TAG);
            }
            Uri uri = intent.getData();
            if (uri != null) {
                tabTag = SchemeUtils.parseTabTag(uri);
                Intent activityIntent = SchemeUtils.parseSchemeData(uri);
                if (startActivitySafely(activityIntent)) {
                    mIsNoAnimAndFinish = SchemeUtils.parseAndSetAnimState(this, uri);
                    SchemeUtils.parseUsageStats(uri);
                    SchemeUtils.parseLaunchStats(uri, intent.getExtras(), tabTag);
                } else {
                    checkUpdate("unknown scheme");
                }
            } else if (intent.hasExtra(EXTRA_TAB_TAG)) {
                tabTag = intent.getStringExtra(EXTRA_TAB_TAG);
            }
        }
        return tabTag;
    }

    /**
     * init necessary services
     * <p>
     * must init these services for good user experience
     */
    private void initNecessaryServices() {
        // The flag is set before any work, so whichever of the two delayed triggers comes second
        // returns here.
        if (hasNecessaryServicesBeenInit) {
            return;
        }
        hasNecessaryServicesBeenInit = true;
        LogUtils.i("initNecessaryServices, start");
        initPush();
        WalletSyncManager.registerSyncContentObserver();
        SmsKeywordManager.init(getApplicationContext());
        // An earlier checkUpdate call may already have created UpdateAssist for a manual check; in
        // that case no automatic-check instance is made.
        if (mUpdateAssist == null) {
            LogUtils.d("initialize UpdateAssist to check update normally.");
            mUpdateAssist = new UpdateAssist(this, mUpdateListener, true);
        } else {
            LogUtils.d("new scheme version has initialized UpdateAssist.");
        }
        startService(new Intent(this, SuiMoneyService.class));
        LogUtils.i("initNecessaryServices, end");
    }

    /**
     * Builds the main UI once permissions are in place. It shows the action bar that the consent
     * screen hid, initializes sync, BdWalletManager and MoneySDK, and then places
     * WalletTabFragment for the parsed tab into the container. Remote config is loaded on the
     * background handler.
     */
    private void init() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.hideSplitActionBar();
        }


        WalletSyncManager.init(this);
        BdWalletManager.getInstance(this).init();
        MoneySDK.init(getApplicationContext());
        final String tabTag = parseScheme();
        WalletTabFragment tabFragment = WalletTabFragment.newInstance(tabTag);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // commitAllowingStateLoss lets this run from permission callbacks or onActivityResult
        // without throwing if the activity state has already been saved.
        ft.replace(R.id.container, tabFragment).commitAllowingStateLoss();
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RemoteConfigManager.init();
            }
        });
        // A specific tab was requested, so services start about 100 ms later here instead of
        // waiting for onHomeLoadFinished. With a null or empty tag, only that callback starts
        // them.
        if (!TextUtils.isEmpty(tabTag) && !hasNecessaryServicesBeenInit) {
            LogUtils.d("jump to other TAB: " + tabTag + ", init necessary services immediately.");
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initNecessaryServices();
                }
            }, 100l);
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
    }

    /**
     * Chooses the first screen. Without consent, only WalletPermissionFragment is shown, with the
     * top action bar hidden and the fragment tagged so onBackPressed can find it. With consent,
     * StartingFragment fills the container while runtime permissions are missing, and
     * checkRuntimePermission then either runs init or requests them.
     */
    @Override
    protected void initPageDisplay() {
        if (!PermissionAuthorizeUtil.isPermissionAuthorized(this)) {

            // only show WalletPermissionFragment
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
                actionBar.showSplitActionBar();
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, WalletPermissionFragment.newInstance(), PERMISSION_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            if(!PermissionAuthorizeUtil.checkRuntimePermissions(getApplicationContext())){
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, new StartingFragment()).commitAllowingStateLoss();
            }
            checkRuntimePermission();
        }
    }

    /**
     * Tag of the consent fragment; onBackPressed looks it up to block back navigation while the
     * fragment is visible.
     */
    public static final String PERMISSION_FRAGMENT_TAG = "permission_fragment_tag";


    @Override
    public void onRefused() {
        finish();
    }

    @Override
    public void onAuthorized() {
        // the set-up that InitApp skipped at the process start without consent
        InitApp.getInstance().init(true);
        // Posted to the UI thread so the permission check and any later init run there, whichever
        // thread the fragment calls this from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkRuntimePermission();
            }
        });

    }

    /**
     * Logs each runtime permission's rationale and grant state. If all are granted it runs init;
     * otherwise it requests the whole set, not just the missing ones, under
     * REQUEST_CODE_PERMISSION, and the answer arrives in onRequestPermissionsResult.
     */
    private void checkRuntimePermission() {
        Arrays.asList(PermissionAuthorizeUtil.getRuntimePermissions());
        for(String permission:PermissionAuthorizeUtil.getRuntimePermissions()){
            Log.i(TAG,"@@@ Check runtime permission:"+permission
                    + "--show rationale:"+ActivityCompat.shouldShowRequestPermissionRationale(this,permission)
                    +"--granted:"+ EasyPermissions.hasPermissions(this,permission)
            );
        }
        if (PermissionAuthorizeUtil.checkRuntimePermissions(getApplicationContext())) {
            init();
        } else {
            List<String> unGrantedPermissions = PermissionAuthorizeUtil.getUngrantedRuntimePermission(getApplicationContext());
            Log.i(TAG,"$$$ Check runtime permission, permission denied:"+JSON.toJSONString(unGrantedPermissions.toArray(new String[unGrantedPermissions.size()])));
            ActivityCompat.requestPermissions(this,
                    PermissionAuthorizeUtil.getRuntimePermissions(), REQUEST_CODE_PERMISSION);
        }

    }

    @Override
    protected int getBusinessContainerLayout() {
        return R.layout.activity_wallet_tab;
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    /**
     * Removes saved fragment state under both the framework and support-library FRAGMENTS_TAG
     * keys, which are read by reflection, so a recreated activity does not restore old fragments.
     * A reflection failure is only printed and leaves the bundle unchanged.
     */
    protected void ignoreFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                savedInstanceState.remove((String) ReflectHelper.getStaticField(
                        Activity.class.getName(), "FRAGMENTS_TAG"));
                savedInstanceState.remove((String) ReflectHelper.getStaticField(
                        FragmentActivity.class.getName(), "FRAGMENTS_TAG"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusbarColorUtils.setTranslucentStatus(this, true);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        // Must come before super.onCreate, which is where saved fragments would otherwise be
        // restored.
        ignoreFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
        LogUtils.currentTime();
        setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        NavigationBarUtils.setNavigationBarColor(getWindow(), getResources().getColor(
                R.color.bottom_bar_color));
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof WalletTabFragment) {
            mWalletTabFragment = (WalletTabFragment) fragment;
        }
    }

    /**
     * Registers for push when no push id exists yet. Otherwise it compares each stored switch
     * (notifications, type 0; pass-through messages, type 1) with its last-applied value and calls
     * switchPush only when they differ. With no stored values the defaults are true and false, so
     * a fresh install sends both switches as on.
     */
    private void initPush() {
        String pushId = PushManager.getPushId(getApplicationContext());
        if (TextUtils.isEmpty(pushId)) {
            PushManager.register(getApplicationContext(), "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY");
        } else {
            SharedPreferences preferences = SharedPrefer.from(getApplicationContext()).open("system_preference").read();
            boolean pushState = preferences.getBoolean("receive_push_notification"
                    , true);
            boolean lastPushState = preferences.getBoolean("receive_push_notification_last_status"
                    , false);
            if (pushState != lastPushState) {
                LogUtils.e("reset push status: " + pushState);
                PushManager.switchPush(getApplicationContext(), "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY",
                        pushId, 0, pushState);
            }

            boolean pushThroughState = preferences.getBoolean("receive_push_through_message"
                    , true);
            boolean lastPushThroughState = preferences.getBoolean("receive_push_through_message_last_status"
                    , false);
            if (pushThroughState != lastPushThroughState) {
                LogUtils.e("reset push through status: " + pushThroughState);
                PushManager.switchPush(getApplicationContext(), "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY",
                        pushId, 1, pushThroughState);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Update tracking and page stats started here are paired with the calls in onStop.
        MzUpdateComponentTracker.onStart(this);
        StatsAssist.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        MzUpdateComponentTracker.onStop(this);
        StatsAssist.onPageStop(this.getClass().getSimpleName());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // -1 is the default when the extra is absent, so only intents that carry a task id start a
        // task.
        long taskId = intent.getLongExtra(EXTRA_COMPAIGN, -1);
        if (taskId != -1) {
            TaskAssist.getInstance().doTask(intent);
        }
        LogUtils.d("onNewIntent");
        String tabTag = parseScheme();
        if (mWalletTabFragment != null) {
            mWalletTabFragment.selectPage(tabTag);
        }
    }

    @Override
    public void onHomeLoadFinished() {
        LogUtils.d("home fragment data loaded, start to init services");
        if (!hasNecessaryServicesBeenInit) {
            // Deferred by 100 ms on the main handler. The flag is checked again when it runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("Necessary services has *NOT* been initialized, do it");
                    initNecessaryServices();
                }
            }, 100l);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING) {
            if (PermissionAuthorizeUtil.checkRuntimePermissions(this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAllPermissionsGranted();
                    }
                });
            } else {
                showPermissionSettingDialog();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        WalletPermissionFragment permissionFragment = (WalletPermissionFragment) getSupportFragmentManager()
                .findFragmentByTag(PERMISSION_FRAGMENT_TAG);
        if (permissionFragment != null && permissionFragment.isVisible()) {
            LogUtils.w("user can't back in WalletPermissionFragment");
        } else {
            super.onBackPressed();
        }
    }

    private ServiceConnection mCardConnection;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCardConnection != null) {
            unbindService(mCardConnection);
            mCardConnection = null;
        }
        // The sync observer and UpSdkManager are torn down only when both consent and runtime
        // permissions are in place; UpSdkManager is left alone when the activity finished after
        // forwarding a deep link.
        if(PermissionAuthorizeUtil.isPermissionAuthorized(this)&&PermissionAuthorizeUtil.checkRuntimePermissions(this)){
            WalletSyncManager.unregisterContentObserver();
            if (!mIsNoAnimAndFinish) {
                UpSdkManager.destroy();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            System.gc();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Returns true only when the intent is non-null and startActivity does not throw. Any
     * exception, for example when no activity matches, is logged and yields false.
     */
    private boolean startActivitySafely(Intent intent) {
        if (intent != null) {
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.d(TAG, "Start activity fail:" + intent);
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not start null intent!");
        }
        return false;
    }


    @Override
    public void startPage(Fragment fragment, String name, String extra, String tag) {

    }

    @Override
    public void startPageForResult(int requestCode, Fragment fragment, String name, String extra,
                                   String tag) {

    }

    @Override
    public void finishPage(Fragment fragment, String extra, String tag) {

    }

    @Override
    public void onBusinessNotSupported(String tag) {
        LogUtils.w("TAB : " + tag + " is *NOT* supported");
        checkUpdate("unknown business");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied, and calls the
        // @AfterPermissionGranted method for this request code once all permissions are granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
    public void onAllPermissionsGranted() {
        init();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Any denial shows the settings dialog instead of asking again.
        showPermissionSettingDialog();
    }
    Dialog mPermissionSettingDialog;
    /**
     * Offers two choices: open the system permission settings with
     * REQUEST_CODE_PERMISSION_SETTING, whose result onActivityResult handles, or finish the
     * activity.
     */
    private void showPermissionSettingDialog() {
        mPermissionSettingDialog = DialogUtils.showMessageDialog(
                this,
                false,
                getResources().getString(R.string.permission_auth_fail),
                getResources().getString(R.string.permission_desc),
                R.string.permission_settings,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is cleared before leaving for settings, and a new dialog is
                        // built if permissions are still missing on return.
                        mPermissionSettingDialog.dismiss();
                        mPermissionSettingDialog = null;
                        PermissionAuthorizeUtil.go2PermissionSetting(WalletTabActivity.this, REQUEST_CODE_PERMISSION_SETTING);

                    }
                },
                R.string.permission_denied_exit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }
}
