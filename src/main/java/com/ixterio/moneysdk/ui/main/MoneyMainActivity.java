/*
 * Main screen activity that shows the observed EntryList and turns vertical drags into two
 * gestures: pulling down starts a manual sync, pulling up fades in a blur and opens the SuperTrans
 * screen. dispatchTouchEvent accumulates the drag into pullOffset and totalMove and forwards it to
 * onTouchEvent once it is long enough, and onTouchEvent steps through pullState and acts on
 * release. Named events arriving in onEvent drive transaction import, the auto-fix loading dialog,
 * re-login and list refreshes. onCreate binds views before measuring the sync layout, and
 * onDestroy may start a throttled automatic sync.
 */
package com.ixterio.moneysdk.ui.main;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterio.util.android.NetworkUtils;
import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.cache.DataCache;
import com.ixterio.moneysdk.data.StatisticDataStore;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.helper.UserSession;
import com.ixterio.moneysdk.receiver.MZTransSyncFinishReceiver;
import com.ixterio.moneysdk.startup.AccountManager2;
import com.ixterio.moneysdk.startup.AppInitManager;
import com.ixterio.moneysdk.startup.DataCheckManager;
import com.ixterio.moneysdk.startup.InitTaskManager;
import com.ixterio.moneysdk.sync.SyncCallback;
import com.ixterio.moneysdk.sync.SyncManager2;
import com.ixterio.moneysdk.tracking.EventTracker;
import com.ixterio.moneysdk.transimport.MigrationCallback;
import com.ixterio.moneysdk.transimport.TransImportManager;
import com.ixterio.moneysdk.ui.addtrans.activity.AddTransActivity;
import com.ixterio.moneysdk.ui.addtrans.launcher.AddTransLauncher;
import com.ixterio.moneysdk.ui.common.search.SearchActivity;
import com.ixterio.moneysdk.ui.logIn.MoneyLoginActivity;
import com.ixterio.moneysdk.ui.main.widget.MainLayout;
import com.ixterio.moneysdk.ui.repair.ErrorAccountTransFixActivity;
import com.ixterio.moneysdk.ui.setting.SettingActivity;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.ui.toobar.ToolbarMenuItem;
import com.ixterio.moneysdk.ui.trans.SuperTransActivity;
import com.ixterio.moneysdk.ui.viewmodel.MainViewModel;
import com.ixterio.moneysdk.ui.viewmodel.ViewModelFactory;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.widget.AgreementDialog;
import com.ixterio.moneysdk.widget.CustomProgressDialog;
import com.ixterio.moneysdk.widget.LinearProgressDialog;
import com.ixterio.moneysdk.widget.MoneyAlertDialog;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * sdk主页
 */
public class MoneyMainActivity extends BaseToolbarActivity implements View.OnClickListener {
    private final String tag = "MoneyMainActivity";

    /**
     * Static, so it outlives each instance of this activity within the process; the guarded init
     * call in onCreate runs only for the first instance.
     */
    private static boolean sdkInitialized;
    /**
     * Upper bound in pixels on the upward pull; both the blur alpha and the alpha passed to
     * SuperTrans are fractions of it.
     */
    private final int maxPull = 350;

    /**
     * Cleared when the user state changes, so onDestroy skips the automatic sync while the app
     * heads to login.
     */
    private boolean autoSyncEnabled = true;

    private TextView syncInfo;
    private ImageView syncArrow;
    private LinearLayout syncLayout;
    private View blurView;
    private View syncToastView;
    private ImageView syncToastIcon;
    private TextView syncToastText;

    private float touchStartY;
    /**
     * Measured height of the sync layout; a pull-down must exceed it to start a sync, and the
     * layout rests this far above its natural position.
     */
    private int syncHeight;
    private ValueAnimator slideAnimator;
    private ObjectAnimator rotateAnimator;

    /**
     * Sum of absolute vertical finger travel during the current gesture; reaching 150 switches the
     * gesture from normal dispatch to pull handling.
     */
    private float totalMove;
    /**
     * Signed pull distance for the current gesture, finger travel divided by 2.5: positive for
     * pull-down, negative for pull-up, reset to 0 when a gesture ends.
     */
    private float pullOffset;
    private int pullState;//0：静止状态 1：上拉状态 2：下拉状态
    /**
     * True from the start of a manual sync until either sync callback arrives; while it is set and
     * an import is running, all touches are swallowed.
     */
    private boolean syncing;
    /**
     * Set once a move passes the drag threshold, so the following ACTION_UP goes to onTouchEvent
     * instead of just resetting the gesture state.
     */
    private boolean dragging;

    private ImageView mainIcon;
    private LinearLayout mainEntry;
    private MainLayout mainLayout;
    private MainViewModel viewModel;
    /**
     * Latest list from the view model; item clicks and the release logic in onTouchEvent read it.
     */
    private EntryList entries;

    private QueryCriteria filter;

    private CustomProgressDialog loadingDialog;
    private LinearProgressDialog progressDialog;

    private MZTransSyncFinishReceiver syncFinishReceiver;

    /**
     * Passes the gesture's blur alpha to SuperTrans, e.g. 0.6 after an upward pull of 210 pixels,
     * and calls overridePendingTransition with 0, 0 so no transition animation plays.
     */
    private void openSuperTrans(float alpha) {
        EventTracker.trackClick("");

        Intent intent = new Intent(this, SuperTransActivity.class);
        intent.putExtra("alpha", alpha);
        startActivity(intent);

        overridePendingTransition(0, 0);
    }

    /**
     * Moves the main layout to the animated value and the sync layout to that value minus
     * syncHeight, so the sync header stays directly above the main layout for the whole slide.
     */
    private void animateTranslation(float start, float target) {
        slideAnimator = ValueAnimator.ofFloat(start, target);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mainLayout.setTranslationY((Float) animation.getAnimatedValue());
                syncLayout.setTranslationY((Float) animation.getAnimatedValue() - syncHeight);
            }
        });
        slideAnimator.start();
    }

    /**
     * Binds the toast view, blur view, sync header and main entry views and wires their click
     * listeners; it must run before initAnimators, which measures syncLayout and animates
     * syncArrow.
     */
    private void getFilter() {
        // Inflated without a parent because it is only passed to showViewToast as a custom toast
        // view.
        syncToastView = getLayoutInflater().inflate(R.layout.toast_sync_status, null);
        syncToastIcon = syncToastView.findViewById(R.id.iv_sync_toast);
        syncToastText = syncToastView.findViewById(R.id.tv_sync_toast);


        blurView = findViewById(R.id.view_blur);

        syncLayout = findViewById(R.id.ll_sync);
        syncArrow = findViewById(R.id.iv_sync_arrow);
        syncInfo = findViewById(R.id.tv_sync_info);

        mainIcon = findViewById(R.id.iv_main);
        mainIcon.setOnClickListener(this);

        mainEntry = findViewById(R.id.ll_main);
        mainEntry.setOnClickListener(this);

        mainLayout = findViewById(R.id.mainll_main);
        mainLayout.setOnItemClickListener(new MainLayout.ItemClickListener() {
            @Override
            public void onAddClick() {
                openAddTrans();
            }

            @Override
            public void onItemClick(int position) {
                EntryList.ListEntry entry = entries.getEntry(position);
                // getEntry returns null for a stale position, which fails the instanceof check, so
                // only transaction rows open the edit screen.
                if (entry instanceof EntryList.TransEntry) {
                    EntryList.TransEntry transEntry = (EntryList.TransEntry) entry;
                    AddTransLauncher.openEditTrans(MoneyMainActivity.this, transEntry.getTrans().getRecord());
                }
            }
        });
        // A fresh list reports visible, so until the view model publishes its first list the
        // upward pull never opens SuperTrans.
        entries = new EntryList();
    }

    private void initAnimators() {
        // Needs syncLayout already bound by getFilter.
        syncHeight = measureSyncHeight();
        pullState = 0;
        // Spins the sync arrow one full turn per second, repeating until a sync callback calls
        // end.
        rotateAnimator = ObjectAnimator.ofFloat(syncArrow, "rotation", 0f, 360f);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(1000);
    }

    private void initViewModel() {
        filter = new QueryCriteria();
        filter.setAccountIds(new int[]{});

        MoneyDatabase database = MoneyDatabase.getInstance();
        ViewModelFactory factory = new ViewModelFactory(database);
        viewModel = ViewModelProviders.of(this, factory).get(MainViewModel.class);
        viewModel.setFilter(filter);

        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // started and the observer is removed on destroy.
        viewModel.getState().observe(this, new Observer<EntryList>() {
            @Override
            public void onChanged(EntryList entryList2) {
                syncLayout.setVisibility(View.VISIBLE);
                entries = entryList2;
                mainLayout.setData(entryList2);

                // The extra views follow the inverse of the list flag: a list marked not visible
                // reveals the main icon, entry and blur, and also enables the pull-up gesture in
                // onTouchEvent.
                if (!entryList2.isVisible()) {
                    mainIcon.setVisibility(View.VISIBLE);
                    mainEntry.setVisibility(View.VISIBLE);
                    blurView.setVisibility(View.VISIBLE);
                } else {
                    mainIcon.setVisibility(View.GONE);
                    mainEntry.setVisibility(View.GONE);
                    blurView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showLoadingDialog() {
        // Builds a new dialog only when none is showing, so repeated autoFixStart events do not
        // stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new CustomProgressDialog(this);
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Cleared even if the dialog was not showing, so the next showLoadingDialog always builds
        // a fresh one.
        loadingDialog = null;
    }

    /**
     * Runs on release of a downward pull: with no network it shows a toast and slides back;
     * otherwise it starts a sync only if the pull passed syncHeight and no sync or auto-fix is
     * running.
     */
    private void handlePullRelease() {
        // 开始同步
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.showShortToast(this, getString(R.string.trans_common_res_id_49));
            animateTranslation(pullOffset, 0f);
            return;
        }

        // Example: with syncHeight 120, a release at pullOffset 150 settles the layout at 120 and
        // starts the sync, while a release at 90 slides back to 0.
        if (pullOffset > syncHeight && !SyncManager2.isSyncing() && !DataCheckManager.getInstance().getAutoFixing()) {
            // 显示正在同步
            syncInfo.setText(getString(R.string.main_syncing));
            syncing = true;

            // 落到同步的指定位置
            animateTranslation(pullOffset, syncHeight);

            // 开始旋转同步箭头
            rotateAnimator.start();

            // 手动触发同步
            startManualSync();
        } else {
            // 拉同步的大小没有同步的高度或已在同步时，直接收起同步布局
            animateTranslation(pullOffset, 0f);
        }
    }

    /**
     * Returns without any callback when a sync or auto-fix is already running. Both callbacks
     * return the layout to 0, clear syncing, restore the pull-down hint and stop the arrow before
     * reporting the result.
     */
    private void startManualSync() {
        if (SyncManager2.isSyncing() || DataCheckManager.getInstance().getAutoFixing()) {
            return;
        }

        SyncManager2.startSync(new SyncCallback() {
            @Override
            public void onSyncComplete() {
                animateTranslation(pullOffset, 0f);
                syncing = false;
                syncInfo.setText(getString(R.string.main_pull_down_sync));
                syncToastIcon.setImageResource(R.drawable.icon_sync_success);
                syncToastText.setText(getString(R.string.main_sync_success));
                rotateAnimator.end();
                ToastUtil.showViewToast(MoneyMainActivity.this, syncToastView, 0, getResources().getDimensionPixelSize(R.dimen.main_sync_toast_margin_top));
            }

            @Override
            public void onSessionUpdate(String data, boolean success) {
                animateTranslation(pullOffset, 0f);
                syncing = false;
                syncInfo.setText(getString(R.string.main_pull_down_sync));

                // Falls back to the generic failure text when the callback passes null or empty
                // data.
                String errMsg;
                if (TextUtils.isEmpty(data)) {
                    errMsg = getString(R.string.main_sync_failure);
                } else {
                    errMsg = data;
                }
                syncToastIcon.setImageResource(R.drawable.icon_sync_error);
                syncToastText.setText(errMsg);
                rotateAnimator.end();

                // A true flag takes the re-login path instead of the toast: the dialog's confirm
                // button clears stored credentials, opens login and finishes this activity, while
                // cancel does nothing.
                if (success) {
                    MoneyAlertDialog.MoneyAlertDialogBuilder builder = new MoneyAlertDialog.MoneyAlertDialogBuilder(MoneyMainActivity.this);
                    builder.setTitle2(getString(R.string.RESTFulHttpHelper_res_id_10));
                    builder.setDetailDesc(getString(R.string.RESTFulHttpHelper_res_id_11));
                    builder.setCancelButton(getString(R.string.trans_common_res_id_44), null);
                    builder.setYesButton(getString(R.string.trans_common_res_id_45), new MoneyAlertDialog.ButtonCallback() {
                        @Override
                        public void onAction() {
                            AccountManager2.getInstance().clearCredentials();
                            openActivity(MoneyLoginActivity.class);
                            finish();
                        }
                    });
                    builder.create();
                } else {
                    ToastUtil.showViewToast(MoneyMainActivity.this, syncToastView, 0, getResources().getDimensionPixelSize(R.dimen.main_sync_toast_margin_top));
                }
            }
        }, "manual");
    }


    /**
     * Handles numbered messages, the codes importTransactions posts: what 1 carries an Integer
     * progress value and what 2 a result text; nothing happens once the activity is finishing.
     */
    @Override
    public void handle(Message message) {
        if (isFinishing()) {
            return;
        }

        int what = message.what;
        if (what == 1) {
            // The first progress message only creates and shows the dialog at 0, ignoring its
            // value; later ones set it, e.g. 40 moves the bar to 40 of 100.
            if (progressDialog == null) {
                progressDialog = new LinearProgressDialog.LinearProgressDialogBuilder(this)
                        .setTitle("")
                        .setMax(100)
                        .setProgress(0)
                        .create();
                progressDialog.show();
            } else {
                progressDialog.setProgress((int) message.obj);
            }
        } else if (what == 2) {
            // Dismisses and clears the dialog so a later import starts a new one at 0, then toasts
            // the result text, which may be an exception message.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            ToastUtil.showShortToast(this, (String) message.obj);
        }
    }

    /**
     * 计算同步布局高度
     */
    private int measureSyncHeight() {
        // UNSPECIFIED specs with size 0 let the layout report its natural height before any layout
        // pass has run.
        syncLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return syncLayout.getMeasuredHeight();
    }


    /**
     * Reached from onEvent for every registered event it does not handle by name, such as
     * add_trans or sync_finish.
     */
    private void refreshViewModel() {
        viewModel.getState();
    }

    private void openAddTrans() {
        EventTracker.trackClick("");
        startActivity(new Intent(this, AddTransActivity.class));
    }

    private void openSearch() {
        EventTracker.trackClick("");

        // A fresh QueryCriteria is stored in the user session before search opens with searchType
        // 1.
        QueryCriteria criteria = new QueryCriteria();
        UserSession.getInstance().setInfo(criteria);
        Intent startintent = new Intent(this, SearchActivity.class);
        startintent.putExtra("searchType", 1);
        startActivity(startintent);
    }

    /**
     * 打开设置页面
     */
    private void openSettings() {
        EventTracker.trackClick("");
        openActivity(SettingActivity.class);
    }

    /**
     * 检查是否需要弹出账单导入提示
     */
    private void checkAutoImport() {
        // Offers the import dialog only when an import is ready and the database has no
        // transactions; otherwise it starts the data check.
        if (TransImportManager.getInstance().isReadyToImport() &&
                !MoneyDatabase.getInstance().hasAnyTrans()) {
            showImportDialog();
        } else {
            // 开始账单检测
            DataCheckManager.getInstance().runCheck();
        }
    }

    /**
     * 检查是否需要读取短信功能
     */
    private void checkSmsPermission() {
        // Request code 1000 is matched in onRequestPermissionsResult, which triggers the SMS read
        // only when the first result is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // 没有权限申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1000);
            } else {
                TransImportManager.getInstance().triggerSmsRead();
            }
        } else {
            // API版本23以下不引入新权限模式，直接判定有权限读取短信
            TransImportManager.getInstance().triggerSmsRead();
        }
    }

    /**
     * Cancel toasts and continues to the SMS permission check; confirm only requests a sync from
     * the import manager.
     */
    private void showImportDialog() {
        AgreementDialog.AgreementDialogBuilder builder = new AgreementDialog.AgreementDialogBuilder(this);
        // 取消操作
        builder.setCancelCallback(new AgreementDialog.AgreementCallback() {
            @Override
            public void onAction() {
                ToastUtil.showShortToast(MoneyMainActivity.this, getString(R.string.trans_common_res_id_44));
                checkSmsPermission();
            }
        });
        // 继续同步的操作
        builder.setConfirmCallback(new AgreementDialog.AgreementCallback() {
            @Override
            public void onAction() {
                // 发起同步请求
                TransImportManager.getInstance().requestSync();
            }
        });

        builder.create();
    }

    /**
     * Skips when a sync is running; otherwise it reads the transaction JSON and imports it on an
     * RxJava io thread, reporting progress and the result as what 1 and what 2 messages for
     * handle.
     */
    private void importTransactions() {
        // 判断是否正在同步
        if (SyncManager2.isSyncing()) {
            return;
        }

        // Declared final so both the subscribe body and the error consumer can reach the same
        // callback.
        final MigrationCallback cb = new MigrationCallback() {
            @Override
            public void onProgress(int progress) {
                helper.obtainMessage(1, progress).sendToTarget();
            }

            @Override
            public void onResult(boolean success, String message) {
                helper.obtainMessage(2, message).sendToTarget();
            }
        };

        Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                String json = TransImportManager.getInstance().getTransData();
                TransImportManager.getInstance().importTransJson(json, cb);
                emitter.onComplete();
            }
        });
        // The success action is empty; an exception from reading or importing becomes a failed
        // result through cb, which posts a what 2 message with the exception text.
        completable.subscribeOn(Schedulers.io())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        cb.onResult(false, e.getMessage());
                    }
                });
    }

    /**
     * Turns off the exit sync before opening login with CLEAR_TOP and finishing this activity.
     */
    private void onUserStateChanged(){
        ToastUtil.showShortToast(this, "检测到当前用户信息变更，将重新登录");
        autoSyncEnabled = false;
        Intent intent = new Intent(this, MoneyLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Dispatches the events listed in getEventNames; any not matched by name here, such as
     * add_trans or delete_trans, triggers refreshViewModel.
     */
    @Override
    public void onEvent(String name, Bundle data) {
        // A missing bundle or a false sync_result counts as failure and only shows a toast; a true
        // one starts importTransactions.
        if ("migrate_trans".equals(name)) {
            if (data != null && data.getBoolean("sync_result")) {
                // 开始账单导入
                importTransactions();
            } else {
                ToastUtil.showLongToast(this, "数据同步失败，下次再试");
            }
        } else if ("user_state_changed".equals(name)) {
            // 切换了用户，重新登录
            onUserStateChanged();
        } else if("errorAccountTrans".equals(name)){
            openActivity(ErrorAccountTransFixActivity.class);
        } else if("autoFixStart".equals(name)){
            showLoadingDialog();
        } else if("autoFixFinish".equals(name)){
            // After auto-fix finishes, the loading dialog goes away and the SMS permission check
            // runs, the same step the import dialog's cancel path takes.
            dismissLoadingDialog();
            checkSmsPermission();
        } else {
            refreshViewModel();
        }
    }

    /**
     * Views are bound before initAnimators measures syncLayout and before the observer touches
     * them, and checkAutoImport runs last once the UI exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_main);

        setTitleRes(R.string.app_label_text);
        EventTracker.trackView("");

        // Registered for the bill sync finish action here and unregistered in onDestroy.
        syncFinishReceiver = new MZTransSyncFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixterio.moneysdk.action.BILL_SYNC_FINISH");
        this.registerReceiver(syncFinishReceiver, filter);

        // The static flag limits this init to the first creation in the process, while
        // InitTaskManager.start runs on every creation.
        if(!sdkInitialized){
            AppInitManager.initEguan2(MoneySDK.sApplication);

            sdkInitialized = true;
        }
        InitTaskManager.start();

        getFilter();
        initAnimators();
        initViewModel();
        checkAutoImport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (syncFinishReceiver != null) {
            unregisterReceiver(syncFinishReceiver);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        dismissLoadingDialog();

        // Runs only when no auto-fix or sync is running, the time from getLastAutoSyncTime2 is
        // more than 60,000 ms before now and the network is up; e.g. leaving 45 seconds after that
        // time skips it. Now is recorded with setLastAutoSyncTime before the sync starts.
        if(autoSyncEnabled){
            // 每次退出前尝试同步
            long currentTime = System.currentTimeMillis();
            if(!DataCheckManager.getInstance().getAutoFixing() &&
                    !SyncManager2.isSyncing() &&
                    (currentTime - StatisticDataStore.INSTANCE.getLastAutoSyncTime2() > 1 * 60 * 1000) &&
                    NetworkUtils.isNetworkAvailable(MoneySDK.sApplication)){
                StatisticDataStore.INSTANCE.setLastAutoSyncTime(currentTime);
                SyncManager2.startSync(null, "auto");
            }
        }

        // 清空数据缓存
        DataCache.getInstance().release();
    }

    /**
     * Item ids 1 and 2 are the ids onMenuItemSelected switches on; the settings item gets
     * showAsAction 0.
     */
    @Override
    protected boolean buildMenu(ArrayList<ToolbarMenuItem> menus) {
        ToolbarMenuItem search = new ToolbarMenuItem(getApplicationContext(), 0, 1, 0, getString(R.string.toolbar_search_text));
        search.setIconRes(R.drawable.icon_toolbar_search);
        menus.add(search);

        ToolbarMenuItem moremenu = new ToolbarMenuItem(getApplicationContext(), 0, 2, 0, getString(R.string.toolbar_popup_menu_setting));
        moremenu.setIconRes(R.drawable.icon_toolbar_more);
        moremenu.setShowAsAction(0);
        menus.add(moremenu);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(ToolbarMenuItem item) {
        int id = item.getItemId();
        if (id == 1) {
            openSearch();
            return true;
        } else if (id == 2) {
            openSettings();
            return true;
        } else {
            return super.onMenuItemSelected(item);
        }
    }

    /**
     * The last five names have dedicated branches in onEvent; the first six fall through to
     * refreshViewModel.
     */
    @Override
    public String[] getEventNames() {
        return new String[]{
                "add_trans",
                "delete_trans",
                "update_trans",
                "delete_account",
                "delete_category",
                "sync_finish",
                "migrate_trans",
                "user_state_changed",
                "errorAccountTrans",
                "autoFixStart",
                "autoFixFinish"
        };
    }

    /**
     * dispatchTouchEvent calls this for moves past the drag threshold and for the ACTION_UP that
     * ends such a drag, with pullOffset already accumulated; it returns true for moves and false
     * otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a direction is locked, an offset that has crossed back through 0 is pinned
                // just on the locked side, so a pull-down stays a pull-down until release.
                if (pullState == 2) {
                    // 防抖拉过头了
                    if (!(pullOffset > 0))
                        pullOffset = 0.1f;
                } else if (pullState == 1) {
                    // 防抖拉过头了
                    if (!(pullOffset < 0))
                        pullOffset = -0.1f;
                }
                if (pullOffset > 0) {
                    // The first handled move only records the direction; movement is applied from
                    // the next move on.
                    if (pullState == 0) {
                        pullState = 2;
                    } else if (pullState == 2) {

                        mainLayout.setTranslationY(pullOffset);
                        syncLayout.setTranslationY(pullOffset - syncHeight);

                        // Example: with syncHeight 120, an offset of 130 shows the release hint
                        // and 110 the pull hint, matching the greater-than test in
                        // handlePullRelease.
                        if (syncHeight - pullOffset < 0) {
                            // 释放开始同步
                            syncInfo.setText(getString(R.string.main_release_sync));
                        } else {
                            // 下拉开始同步
                            syncInfo.setText(getString(R.string.main_pull_down_sync));
                        }
                    }
                } else if (pullOffset < 0) {
                    if (pullState == 0) {
                        pullState = 1;
                    } else if (pullState == 1) {
                        // The offset is clamped to -maxPull, so the blur alpha tops out at 1; e.g.
                        // -175 gives 0.5.
                        if (pullOffset > -maxPull) {
                            pullOffset = pullOffset;
                        } else {
                            pullOffset = -maxPull;
                        }

                        blurView.setAlpha(Math.abs(pullOffset) / (float) maxPull);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // An upward release counts only while the list is flagged not visible; beyond 100
                // pixels it opens SuperTrans with the reached alpha, e.g. 210 gives 0.6, and a
                // shorter pull clears the blur.
                if (pullOffset < 0 && !entries.isVisible()) {
                    float currentPull = -pullOffset;
                    if (-pullOffset > 100) {
                        openSuperTrans(currentPull / maxPull);
                    } else {
                        if (currentPull >= maxPull) {
                            openSuperTrans(0f);
                        } else {
                            blurView.setAlpha(0f);
                        }
                    }
                } else if (pullOffset >= 0) {
                    // A release at offset 0 or above takes the pull-down path, so even a zero
                    // offset reaches handlePullRelease and its network check.
                    handlePullRelease();
                }

                // Every handled release resets the shared drag state, so the next gesture starts
                // from rest.
                pullState = 0;
                touchStartY = 0f;
                pullOffset = 0f;
                totalMove = 0f;
                break;
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallows all touches while a manual sync and an import are both in progress.
        if (syncing && TransImportManager.getInstance().isImporting()) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // A touchStartY of 0 marks a new gesture, so its first move only sets the
                // reference point and adds nothing.
                if (touchStartY == 0) {
                    touchStartY = ev.getY();
                }
                // Finger travel is damped by 2.5, e.g. a 100-pixel move adds 40 to pullOffset
                // while totalMove counts the full 100.
                pullOffset += (ev.getY() - touchStartY) / 2.5f;

                totalMove += Math.abs(ev.getY() - touchStartY);
                touchStartY = ev.getY();

                pullOffset += (ev.getY() - touchStartY) / 2.5f;
                totalMove += Math.abs(ev.getY() - touchStartY);
                touchStartY = ev.getY();

                // pullOffset keeps accumulating below 150 pixels of raw travel while moves reach
                // the views as usual; past it, a synthetic ACTION_CANCEL makes the main layout
                // drop the touch and the move goes to onTouchEvent.
                if (totalMove < 50 * 3) {
                    return super.dispatchTouchEvent(ev);
                } else {
                    long now = SystemClock.uptimeMillis();
                    MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    mainLayout.dispatchTouchEvent(cancel);

                    dragging = true;
                }
                return onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                // A release without a drag resets the gesture state and falls through to normal
                // dispatch, so taps and short scrolls reach the views unchanged.
                if (dragging) {
                    dragging = false;
                    return onTouchEvent(ev);
                } else {
                    pullState = 0;
                    touchStartY = 0f;
                    pullOffset = 0f;
                    totalMove = 0f;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears any blur left from an upward pull that opened SuperTrans before the user returned
        // here.
        blurView.setAlpha(0f);
    }

    @Override
    public void onClick(View v) {
        // The main icon opens SuperTrans with no blur; the entry row opens the add-transaction
        // screen.
        int id = v.getId();
        if (id == R.id.iv_main) {
            openSuperTrans(0f);
        } else if (id == R.id.ll_main) {
            openAddTrans();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the 1000 request from checkSmsPermission; an empty result array, as after a
        // cancelled request, is treated as not granted.
        if(requestCode == 1000){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                TransImportManager.getInstance().triggerSmsRead();
            }
        }
    }
}
