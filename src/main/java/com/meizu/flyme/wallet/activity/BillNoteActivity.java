/*
 * Hosts the bill-note screen: it colors the navigation bar, reads launch extras (reporting launch
 * statistics and capturing an initial bill id and month), then either asks for permission or goes
 * straight to doNecessary. doNecessary is reached from onCreate or from onAuthorized. It sets up
 * sync, adds the BillNoteFragment unless one already exists, starts the bookkeeping SDK and
 * service, and starts SMS parsing either at once or after a delay. It may then show a sync-account
 * dialog. Back presses go first to the most recently added listener, which may consume them, and
 * onDestroy cancels the delayed SMS-parse runnable.
 */
package com.meizu.flyme.wallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.common.util.NavigationBarUtils;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.base.WeakHandler;
import com.meizu.flyme.wallet.base.activity.WalletBillBaseActivity;
import com.meizu.flyme.wallet.dialog.DialogUtils;
import com.meizu.flyme.wallet.fragment.BillNoteFragment;
import com.meizu.flyme.wallet.fragment.WalletPermissionFragment;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.flyme.wallet.service.SuiMoneyService;
import com.meizu.flyme.wallet.service.WalletSmsParseService;
import com.meizu.flyme.wallet.sync.WalletSyncManager;
import com.meizu.flyme.wallet.sync.WalletSyncRecord;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.meizu.flyme.wallet.utils.SmsParseManager;

import com.ixterio.moneysdk.MoneySDK;

import flyme.support.v7.app.AlertDialog;

import java.util.ArrayList;

@Deprecated
public class BillNoteActivity extends WalletBillBaseActivity
        implements WalletPermissionFragment.OnPermissionAuthorizedListener {

    public static final String ACTION = "com.meizu.flyme.wallet.billing.start";
    private static final String TAG = "BillNoteActivity";
    public static final int REQUEST_CODE_EDIT_BILL = 0;

    public static final String EXTRA_BILL_TIME = "billing_time";
    public static final String EXTRA_BILL_ID = "billing_id";

    /**
     * Registered back handlers, with the newest kept at index 0. Only that first entry is asked on
     * a back press.
     */
    protected ArrayList<BackPressedListener> mBackPressedListeners;

    private String mInitBillId = "";
    private long mInitBillTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NavigationBarUtils.setNavigationBarColor(getWindow(),
                getResources().getColor(R.color.bottom_bar_color));

        setContentView(R.layout.activity_bill);

        // Runs before the permission check so launch statistics and the initial bill id and month
        // are captured even when setup has to wait for authorization.
        initIntentData();

        // Without permission, setup stops here; onAuthorized later runs doNecessary, and
        // onRefused finishes.
        if (!PermissionAuthorizeUtil.isPermissionAuthorized(this)) {
            PermissionAuthorizeUtil.showPermissionDialog(this, this);
            return;
        }
        doNecessary();
    }

    /**
     * Main-looper handler used only to delay mParseSmsRunnable. onDestroy removes the runnable
     * from it.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());

    /**
     * Second half of setup, reached directly from onCreate when permission is already granted, or
     * later from onAuthorized.
     */
    private void doNecessary() {
        // Cloud sync, set up on every start once consent is stored, as the wallet home does.
        WalletSyncManager.init(this);
        // The tag lookup keeps a fragment that the fragment manager restored, such as after a
        // configuration change, from being replaced by a fresh one.
        if (getSupportFragmentManager().findFragmentByTag("BillNoteFragment") == null) {
            BillNoteFragment billNoteFragment = BillNoteFragment.newInstance(mInitBillId);
            // Relies on newInstance having given the fragment an arguments bundle, since the month
            // is written into it here.
            billNoteFragment.getArguments().putLong(EXTRA_BILL_TIME, mInitBillTime);
            // Commits even if the activity state was already saved, accepting that this
            // transaction is not part of any saved state.
            getSupportFragmentManager().beginTransaction().replace(R.id.bill_fragment_container,
                    billNoteFragment, "BillNoteFragment").commitAllowingStateLoss();
        }
        // The bookkeeping SDK that the SMS import hands its bills to, as the wallet home sets it up.
        MoneySDK.init(getApplicationContext());
        startService(new Intent(this, SuiMoneyService.class));
        // Read before authorizePermissionParseSms is called, so true means SMS parsing was not yet
        // authorized when this run began.
        boolean isParsingSmsAuthOnce = !PermissionAuthorizeUtil.isPermissionParseSmsAuthorized(this);
        PermissionAuthorizeUtil.authorizePermissionParseSms(this);
        // On that first authorization the parse manager is initialized and parsing starts 5000 ms
        // later. Otherwise parsing starts now, with the old-scheme check off.
        if (isParsingSmsAuthOnce){
            SmsParseManager.init(getApplicationContext());
            mHandler.postDelayed(mParseSmsRunnable,5000);
        } else {
            WalletSmsParseService.try2StartParsingSms(this, BillNoteActivity.class,false);
        }

        // The returned flag telling whether a dialog was shown is not used here.
        warnSyncUserException();
    }

    private Runnable mParseSmsRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-checked when the runnable fires. The old scheme is checked only if SMS-parse
            // authorization is still not recorded by then.
            boolean shouldCheckOldScheme = !PermissionAuthorizeUtil.isPermissionParseSmsAuthorized(
                    BillNoteActivity.this);
            WalletSmsParseService.try2StartParsingSms(BillNoteActivity.this,BillNoteActivity.class,shouldCheckOldScheme);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    public interface BackPressedListener {
        boolean handleBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With no listeners, or when the first one returns false, the default back handling
        // (normally finishing the activity) runs.
        BackPressedListener backPressedListener = mBackPressedListeners != null
                && !mBackPressedListeners.isEmpty() ? mBackPressedListeners
                .get(0) : null;
        if (backPressedListener == null || !backPressedListener.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the listener references so they are not held past destruction. Later
        // removeBackPressedListener calls see null and do nothing.
        if (mBackPressedListeners != null) {
            mBackPressedListeners.clear();
            mBackPressedListeners = null;
        }

        // Cancels a parse still waiting out its 5000 ms delay so it cannot start with a destroyed
        // activity as context.
        mHandler.removeCallbacks(mParseSmsRunnable);
    }

    /**
     * Inserting at index 0 makes the latest listener the one that handles back. A listener already
     * present is not added again and keeps its position.
     */
    public void addBackPressedListener(BackPressedListener listener) {
        if (mBackPressedListeners == null) {
            mBackPressedListeners = new ArrayList<>();
        }
        if (!mBackPressedListeners.contains(listener)) {
            mBackPressedListeners.add(0, listener);
        }
    }

    /**
     * Does nothing when the list was never created, was cleared in onDestroy, or does not hold the
     * listener.
     */
    public void removeBackPressedListener(BackPressedListener listener) {
        if (mBackPressedListeners != null && mBackPressedListeners.contains(listener)) {
            mBackPressedListeners.remove(listener);
        }
    }

    /**
     * Picks the launch statistic by "start_source". 3D touch and launcher widget each report their
     * own event plus a launch event. The wallet's own source is only logged. Any other or missing
     * source forwards all extras to onLaunchEvent.
     */
    private void initIntentData() {
        // 如果是从Launcher 3D touch过来的,或者是Launcher widget过来的，发送打点
        Intent i = getIntent();
        if (null != i) {
            if (i.hasExtra("start_source")) {
                String source = i.getStringExtra("start_source");
                if (TextUtils.equals(source, "flyme_3dtouch")) {
                    StatsAssist.onEvent(StatsAssist.EVENT_3D_PRESS,
                            "BillNoteActivity");
                    StatsAssist.onAppLaunchEvent(StatsAssist.GeneralLaunchEvent._3D_PRESS.getName(),
                            null, "BillNoteActivity");
                } else if (TextUtils.equals(source, "launcher_widget")) {
                    // LauncherWidget
                    StatsAssist.onEvent(StatsAssist.EVENT_WIDGET_CLICK, "BillNoteActivity");
                    StatsAssist.onAppLaunchEvent(StatsAssist.GeneralLaunchEvent.DESKTOP_WIDGET.getName(), null, "BillNoteActivity");

                } else if (TextUtils.equals(source, "com.meizu.flyme.wallet")) {
                    LogUtils.d("SchemeUtils.parseUsageStats() invoked **OR** launch BillNoteActivity in Wallet, ignore.");
                } else {
                    onLaunchEvent(i.getExtras());
                }
            } else {
                onLaunchEvent(i.getExtras());
            }
            if (i.hasExtra(EXTRA_BILL_ID)) {
                mInitBillId = i.getStringExtra(EXTRA_BILL_ID);
            }
            // The month to open at (the month list's tapped month), -1 for the current one.
            mInitBillTime = i.getLongExtra(EXTRA_BILL_TIME, -1);
        }
    }

    /**
     * Reports the launch with the caller's app and page taken from SDK extras. Either may be null
     * when absent, and nothing is reported without extras.
     */
    private void onLaunchEvent(Bundle extras) {
        if (extras != null) {
            String fromAppSdk = extras.getString("_src_app_sdk_");
            String fromPageSdk = extras.getString("_src_page_sdk_");
            StatsAssist.onAppLaunchEvent(fromAppSdk, fromPageSdk, "BillNoteActivity");
        }
    }

    @Override
    public void onAuthorized() {
        doNecessary();
    }

    @Override
    public void onRefused() {
        // Without the permission the screen does no setup, so it closes.
        finish();
    }

    /**
     * An account change is checked before a logout. Either one shows a clear-or-retain dialog;
     * failing both, a first login shows an open-sync prompt. Returns true when a dialog was shown.
     */
    private boolean warnSyncUserException() {
        String warnTip = null;
        boolean hasWarned = false;

        if (WalletSyncRecord.get().isSyncUserChange()) {
            warnTip = getString(R.string.sync_account_change_tip);
        } else if (WalletSyncRecord.get().isSyncUserLogout()) {
            warnTip = getString(R.string.sync_account_logout_tip);
        }

        if (!TextUtils.isEmpty(warnTip)) {
            AlertDialog dialog = DialogUtils.showMessageDialog(this, warnTip,
                    R.string.sync_record_clear, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The clear and retain buttons differ only in the boolean passed to
                    // createClearIntent: true here, false for retain.
                    startService(WalletSaveService.createClearIntent(BillNoteActivity.this,
                            true, null, null));
                }
            }, R.string.sync_record_retain, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startService(WalletSaveService.createClearIntent(BillNoteActivity.this,
                            false, null, null));
                }
            });
            // Neither touching outside nor back dismisses the dialog, so the user must pick one
            // button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            hasWarned = true;

        } else if (WalletSyncRecord.get().isFirstUserLogin()) {
            warnTip = getString(R.string.sync_first_login_tip);

            AlertDialog dialog = DialogUtils.showMessageDialog(this, warnTip,
                    R.string.sync_tip_open, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openSync();
                }
            }, R.string.sync_tip_not_open, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // Same non-dismissable setup as the account dialog. The "not open" button does nothing
            // beyond closing it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            hasWarned = true;
        }
        return hasWarned;
    }

    /**
     * Turns auto sync on in both the record and the manager first, so it stays enabled even when
     * no sync starts now. With no network an error dialog is shown. On mobile data the user
     * confirms before syncing, and on Wi-Fi sync starts at once.
     */
    private void openSync() {
        WalletSyncRecord.get().setAutoSync(true);
        WalletSyncManager.setAutoSync(true);
        if (!NetUtils.checkNetConnected(this)) {
            DialogUtils.showNetErrorDialog(this);
        } else {
            if (!NetUtils.checkWifiConnected(this)) {
                DialogUtils.showMessageDialog(this,
                        getString(R.string.sync_use_mobile_network),
                        R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WalletSyncManager.startSync();
                            }
                        }, R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            } else {
                WalletSyncManager.startSync();
            }
        }
    }

}
