/*
 * Shows the bill screen as a two-tab pager, with a chart page and a detail page for one selected
 * month, plus a slide-in settings panel and a popup settings list that control SMS bill import and
 * cloud auto-sync. The selected month lives in mCalendar: the date picker and bills returned from
 * the edit screen change it, then push it through BillPagerAdapter.update, which forwards it to
 * whichever child pages already exist. onCreate must read the arguments and build the tabs before
 * onActivityCreated creates the pager, because the adapter copies mCalendar when it is built. The
 * EventBus registration spans onCreate to onDestroy, and the auto-sync preference listener spans
 * onStart to onStop.
 */
package com.meizu.flyme.wallet.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.meizu.common.widget.DatePicker;
import com.meizu.common.widget.DatePickerDialog;
import com.meizu.common.widget.Switch;
import com.meizu.flyme.wallet.activity.BillNoteActivity;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.base.fragment.AbsBasePagerFragment;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.dialog.StopAutoSyncBillDialog;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.flyme.wallet.service.WalletSmsParseService;
import com.meizu.flyme.wallet.settings.BillSettingsFragment;
import com.meizu.flyme.wallet.settings.BillSettingsListAdapter;
import com.meizu.flyme.wallet.settings.BillSettingsListItem;
import com.meizu.flyme.wallet.settings.BillSettingsPopupWindow;
import com.meizu.flyme.wallet.settings.SettingSyncStatusView;
import com.meizu.flyme.wallet.sync.WalletSyncManager;
import com.meizu.flyme.wallet.sync.WalletSyncRecord;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.SimpleAnimationListener;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BillNoteFragment extends AbsBasePagerFragment implements
        BillNoteActivity.BackPressedListener, AdapterView.OnItemClickListener {

    /**
     * Public so callers can use it as the fragment's tag, and used here as the log tag for
     * time-parse failures.
     */
    public static final String TAG = "BillNoteFragment";

    /**
     * Request code for the add-bill screen; onActivityResult only reacts to a RESULT_OK result
     * with this code.
     */
    private static final int REQUEST_CODE_EDIT_BILL = 0;
    /**
     * Tab positions double as pager positions, so these must match the order of the labels passed
     * to initTabs in onCreate.
     */
    private static final int TAB_INDEX_CHART = 0;
    private static final int TAB_INDEX_DETAIL = 1;
    private static final int TAB_COUNT = 2;

    /**
     * Month currently shown, shared by the date picker, onBillAdded and the pager adapter; only
     * its year and month matter once the picker has set the day to 1.
     */
    private Calendar mCalendar;
    private BillPagerAdapter mBillPagerAdapter;

    /**
     * Page that last got onResumeFragment; -1 means no tab has been selected yet, so the first
     * selection resumes a page without pausing another.
     */
    private int mLastPagePosition = -1;
    /**
     * Lets onResume skip its first call and forward only later resumes to the current page.
     */
    private boolean mFirstStart = true;
    /**
     * Bill id from the arguments; a non-empty value makes onActivityCreated open the detail tab.
     */
    private String mInitBillId = "";

    //设置面板
    private static String TAG_BILL_SETTINGS_FRAGMENT = "bill_settings";
    private View mBillSettingsLayout;
    private View mBillSettingsView;
    private View mBillSettingsShadowView;
    /**
     * Guard shared by showBillSettings and hideBillSettings so a new slide cannot start while one
     * is still running; cleared in each animation's end callback.
     */
    private boolean mIsAnimRunning = false;

    private BillSettingsPopupWindow mBillSettingsPopupWindow;
    private BillSettingsListAdapter mAdapter;
    private SettingSyncStatusView mViewSyncStatus;
    /**
     * Switch views taken lazily from the clicked popup rows in onItemClick; they are reset to null
     * when the popup is dismissed because each show rebuilds the rows.
     */
    private Switch mScAutoSync;
    private Switch mScAddSmsBill;

    //申请登录
    private AccountAssist mAccountAssist;
    /**
     * Records why login was requested, so onGetTokenSuccess knows whether to start a sync or to
     * apply a pending auto-sync change.
     */
    private static final int LOGIN_TYPE_SYNC_START = 1;
    private static final int LOGIN_TYPE_SYNC_SWITCH = 2;
    private int mLoginType;

    private SharedPreferences mPreferences;


    /**
     * Turns lazy loading off and stores the bill id so onCreate can choose the starting tab.
     */
    public static BillNoteFragment newInstance(String billId) {
        final BillNoteFragment f = new BillNoteFragment();
        f.setLasyLoadEnabled(false);
        final Bundle arguments = new Bundle();
        arguments.putBoolean("extra_split_tab", true);
        arguments.putString("billing_id", billId);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences that hold the auto_add_bill flag and the latest_sms_time value, both read
        // and written by the settings list below.
        mPreferences = getActivity().getSharedPreferences("system_preference", Context.MODE_PRIVATE);
        mCalendar = Calendar.getInstance();

        final Bundle bundle = getArguments();
        if (bundle != null) {
            mInitBillId = bundle.getString("billing_id", "");
            // The -1 default means "no time given", so any stored time of zero or more replaces
            // the current-time default.
            if (bundle.getLong("billing_time", -1) >= 0) {
                mCalendar.setTimeInMillis(bundle.getLong("billing_time"));
            }
        }

        // Registers for back presses only when hosted by BillNoteActivity; onDestroy removes the
        // same listener.
        if (getActivity() instanceof BillNoteActivity) {
            ((BillNoteActivity) getActivity()).addBackPressedListener(this);
        }

        setHasOptionsMenu(true);
        final ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.label_bill));
        actionBar.setDisplayShowTitleEnabled(true);
        final String[] tabs = {
                getResources().getString(R.string.chartTabLabel),
                getResources().getString(R.string.detailTabLabel)
        };
        initTabs(tabs);

        // Paired with the unregister call in onDestroy; needed for onSyncStatusViewChanged to
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped; after that, returning to the screen tells the visible page
        // it is active again, taking the page from the adapter's cache.
        if (!mFirstStart && mPagerAdapter != null) {
            Fragment item = ((BillPagerAdapter) mPagerAdapter)
                    .getItem(mViewPager.getCurrentItem());
            if (item instanceof FragmentLifecycle) {
                FragmentLifecycle lifecycle = (FragmentLifecycle) item;
                lifecycle.onResumeFragment();
            }
        }
        mFirstStart = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mViewSyncStatus exists only after createBillSettings has built the popup rows, so it is
        // null until then.
        if (mViewSyncStatus != null) {
            mViewSyncStatus.start();
        }
        registerOnSpChange();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mViewSyncStatus != null) {
            mViewSyncStatus.stop();
        }
        unregisterOnSpChange();
    }

    private void registerOnSpChange() {
        WalletSyncRecord.get().registerOnSpChange(mSpListener);
    }

    private void unregisterOnSpChange() {
        WalletSyncRecord.get().unregisterOnSpChange(mSpListener);
    }

    /**
     * Keeps the auto-sync switch in step with the stored flag when that flag changes from
     * somewhere other than the switch itself.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mSpListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            if ("auto_sync_switch".equals(key)) {
                //自动同步发生了变化, 如果和switch状态不一样，则调整switch状态
                if (mScAutoSync != null
                        && mScAutoSync.isChecked() != WalletSyncRecord.get().getAutoSync()) {
                    mScAutoSync.setChecked(WalletSyncRecord.get().getAutoSync());
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof BillNoteActivity) {
            ((BillNoteActivity) getActivity()).removeBackPressedListener(this);
        }

        // Cancels any pending token request so its callbacks no longer reach this fragment after
        // destruction.
        if (mAccountAssist != null) {
            mAccountAssist.cancel();
            mAccountAssist = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_note, container, false);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mViewPager = (ViewPager) root.findViewById(R.id.bill_list_pager);

        // Reuses a settings fragment already registered under the tag, for example after
        // recreation, instead of adding a second one; the replace puts it into the panel container
        // either way.
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG_BILL_SETTINGS_FRAGMENT);
        if (fragment == null) {
            fragment = new BillSettingsFragment();
        }

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, TAG_BILL_SETTINGS_FRAGMENT);
        fragmentTransaction.commit();

        mBillSettingsLayout = root.findViewById(R.id.bill_settings_layout);
        mBillSettingsView = root.findViewById(R.id.fragment_container);
        mBillSettingsShadowView = root.findViewById(R.id.shadow_layout);
        // Tapping the dimmed shadow outside the panel closes it.
        mBillSettingsShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBillSettings();
            }
        });

        // Opens the bill editor with REQUEST_CODE_EDIT_BILL so onActivityResult can jump to the
        // new bill.
        root.findViewById(R.id.btn_add_bill).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsAssist.onEvent(StatsAssist.EVENT_ADD_BILL);
                Intent intent = CompatUtils.getEditBillActivityIntent(getContext());
                startActivityForResult(intent, REQUEST_CODE_EDIT_BILL);
                getActivity().overridePendingTransition(R.anim.mz_edit_new_open_enter, R.anim.mz_edit_new_open_exit);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the pager through createPagerAdapter, which copies mCalendar, so the month must
        // be set before this point.
        initViewPager();
        // A bill id passed in means the caller wants that bill, so the detail tab is shown instead
        // of the chart.
        if (!TextUtils.isEmpty(this.mInitBillId)) {
            mViewPager.setCurrentItem(TAB_INDEX_DETAIL);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_bill_note, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getActivity().finish();
            return true;
        } else if (id == R.id.action_calendar) {
            showPickDateDialog();
            return true;
        } else if (id == R.id.action_more) {
            // The "more" action slides the settings panel in or out.
            toggleBillSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The account helper is built once and reused; later calls only ask it for a token again, and
     * the callbacks read mLoginType, which the caller sets before calling, to decide what to do on
     * success.
     */
    private void requestLogin(final boolean autosync) {
        if (mAccountAssist == null) {
            mAccountAssist = new AccountAssist(getActivity(), new AccountAssist.IAccountListener() {
                @Override
                public void onAccountLogin() {

                }

                @Override
                public void onAccountUpdate(AccountEntry account) {

                }

                @Override
                public void onAccountLogout() {

                }

                @Override
                public boolean onLoginRequst(Intent intent) {
                    // Starts the login screen only while the fragment is attached; the settings
                    // panel is toggled 150 ms later whether or not starting the login screen
                    // throws.
                    if (intent != null && isAdded()) {
                        try {
                            startActivityForResult(intent, 123);
                        } catch (Exception e) {
                            //ignore
                        } finally {
                            dismissBillSettings();
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onGetTokenSuccess(String token) {
                    // A login asked for by tapping the sync-status row continues by clicking that
                    // row, which runs the sync it was meant to start.
                    if (mLoginType == LOGIN_TYPE_SYNC_START && mViewSyncStatus != null) {
                        mViewSyncStatus.click();
                    } else if (mLoginType == LOGIN_TYPE_SYNC_SWITCH) {
                        WalletSyncRecord.get().setAutoSync(autosync);
                        WalletSyncManager.setAutoSync(autosync);
                        if (autosync) {
                            WalletSyncManager.startSync();
                        }
                    }
                }

                @Override
                public void onGetTokenError(int error) {

                }
            });
        }
        mAccountAssist.getTokenAsync(false);
    }

    private void dismissBillSettings() {
        // The 150 ms delay lets the login screen begin opening before the panel moves.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleBillSettings();
            }
        }, 150);
    }

    private void showPickDateDialog() {
        Calendar calendar = mCalendar;

        // The dialog starts on mCalendar's date; the picker listener then works on mCalendar
        // itself.
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // With the day column hidden, only year and month count, so choosing the month
                // already shown does nothing. Calendar months start at 0, and the picker passes
                // the same zero-based value back.
                if (mCalendar.get(Calendar.YEAR) == year
                        && mCalendar.get(Calendar.MONTH) == month) {
                    return;
                }
                // Pins the day to 1, so the shared calendar always names the first of the chosen
                // month before it goes to the pager.
                mCalendar.set(year, month, 1);
                mBillPagerAdapter.update(mCalendar, null);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setShowDayColumn(false);
        dialog.show();
    }

    private void showBillSettings() {
        // Ignored while a slide is running or when the panel is already open, so repeated taps
        // cannot stack animations.
        if (mIsAnimRunning || mBillSettingsLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        mIsAnimRunning = true;
        // The layout is made visible before the slide-in so the animated container can be seen.
        mBillSettingsLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bill_total_slide_in);
        // Both slides use the same cubic-bezier easing, with control points (0.3, 0) and (0.1, 1).
        animation.setInterpolator(PathInterpolatorCompat.create(0.3f, 0f, 0.1f, 1f));
        mBillSettingsView.startAnimation(animation);
        // The shadow fades in over 320 ms alongside the slide and is timed on its own; only the
        // slide's end clears the running flag.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mBillSettingsShadowView, View.ALPHA, 0f, 1f);
        alpha.setDuration(320);
        alpha.start();
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimRunning = false;
            }
        });
    }

    private void hideBillSettings() {
        if (mIsAnimRunning) {
            return;
        }
        // Also covers calls made before initView has found the layout, such as a tab selection
        // that happens during setup.
        if (mBillSettingsLayout == null || mBillSettingsLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        mIsAnimRunning = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bill_total_slide_out);
        animation.setInterpolator(PathInterpolatorCompat.create(0.3f, 0f, 0.1f, 1f));
        mBillSettingsView.startAnimation(animation);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mBillSettingsShadowView, "alpha", 1f, 0f);
        alpha.setDuration(320);
        alpha.start();
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mIsAnimRunning = false;
                // Hiding waits until the slide-out ends, so the panel stays visible while it
                // slides away.
                mBillSettingsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The single entry point used by the menu action and the delayed dismiss after a login
     * request.
     */
    private void toggleBillSettings() {
        if (mBillSettingsLayout.getVisibility() == View.VISIBLE) {
            hideBillSettings();
        } else {
            showBillSettings();
        }
    }

    /**
     * Popup form of the settings, used on releases newer than KitKat; KitKat and older fall back
     * to the sliding panel. The popup and its adapter are built on first use and then reused.
     */
    private void toggleBillSettings2() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            toggleBillSettings();
            return;
        }
        if (mBillSettingsPopupWindow == null) {
            mBillSettingsPopupWindow = new BillSettingsPopupWindow(getActivity());
            mBillSettingsPopupWindow.setAnchorView(getActionBar().getActionBarTabContainer());

            mAdapter = new BillSettingsListAdapter(getActivity());
            mAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);

            // The popup is shifted upward by the action button width plus the tab indicator's
            // bottom padding, so it sits over the tab bar anchor.
            int yOff = - getResources().getDimensionPixelOffset(R.dimen.mz_action_button_min_width)
                    - getResources().getDimensionPixelOffset(R.dimen.mz_action_bar_tab_indicator_padding_bottom);
            mBillSettingsPopupWindow.setVerticalOffset(yOff);

            mBillSettingsPopupWindow.setOnItemClickListener(this);
            mBillSettingsPopupWindow.setAdapter(mAdapter);
        }

        if (mBillSettingsPopupWindow.isShowing()) {
            mBillSettingsPopupWindow.dismiss();
            mScAddSmsBill = null;
            mScAutoSync = null;
        } else {
            // Rows are rebuilt on every show so their switches show the current stored values.
            mAdapter.setData(createBillSettings());
            mBillSettingsPopupWindow.show();
        }
    }

    /**
     * Rows, in order: SMS bill import switch, cloud auto-sync switch, and a custom sync-status
     * view. The leading 0 or 3 is the item kind passed to the adapter.
     */
    private ArrayList<BillSettingsListItem> createBillSettings() {
        ArrayList<BillSettingsListItem> list = new ArrayList<>(4);
        //自动识别短信账单
        list.add(new BillSettingsListItem(0,
                R.id.sms_layout, getString(R.string.auto_add_bill), getString(R.string.auto_add_bill_desc),
                mPreferences.getBoolean("auto_add_bill", true)));
        //云同步
        list.add(new BillSettingsListItem(0,
                R.id.auto_sync_layout, getString(R.string.sync_auto_sync_title), getString(R.string.sync_auto_sync_desc),
                WalletSyncRecord.get().getAutoSync()));
        //自定义
        mViewSyncStatus = new SettingSyncStatusView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int paddingLarge = getResources().getDimensionPixelOffset(R.dimen.padding_large);
        final int paddingMedium = getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        mViewSyncStatus.setPadding(paddingLarge, paddingMedium, paddingLarge, paddingMedium);
        mViewSyncStatus.setLayoutParams(params);
        list.add(new BillSettingsListItem(3,
                R.id.sync_status_layout, null, null, mViewSyncStatus));
        return list;
    }

    /**
     * Rebuilds the rows when the status view reports a change, but only while the popup is on
     * screen, since otherwise the next show rebuilds them anyway.
     */
    @Subscribe
    public void onSyncStatusViewChanged(final SettingSyncStatusView.StatusViewChangedEvent event) {
        if (event == null) {
            return;
        }
        if (mAdapter != null && mBillSettingsPopupWindow != null && mBillSettingsPopupWindow.isShowing()) {
            mAdapter.setData(createBillSettings());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position the adapter has no item for returns null and is ignored.
        final BillSettingsListItem item = mAdapter.getData(position);
        if (item == null) {
            return;
        }
        if (item.id == R.id.sms_layout) {
            // The clicked row's switch is found by the platform toggle id and cached, so a click
            // anywhere on the row flips the switch.
            if (mScAddSmsBill == null) {
                mScAddSmsBill = (Switch) view.findViewById(android.R.id.toggle);
            }
            mScAddSmsBill.toggle();
        } else if (item.id == R.id.auto_sync_layout) {
            if (mScAutoSync == null) {
                mScAutoSync = (Switch) view.findViewById(android.R.id.toggle);
            }
            mScAutoSync.toggle();
        } else if (item.id == R.id.sync_status_layout) {
            //点击了云同步item
            if (!AccountAssist.hasFlymeAccount(getActivity())) {
                //没有登录，请求登录
                mLoginType = LOGIN_TYPE_SYNC_START;
                requestLogin(WalletSyncRecord.get().getAutoSync());
            } else  {
                if (mViewSyncStatus != null) {
                    mViewSyncStatus.click();
                }
            }
        }
    }

    /**
     * Handles switch changes from the popup rows and writes each result to preferences or the sync
     * record.
     */
    private BillSettingsListAdapter.OnCheckedChangeListener mOnCheckedChangeListener = new BillSettingsListAdapter.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(int id, final Switch buttonView, boolean isChecked) {
            // One editor is shared by this handler and the dialog callbacks below, and each apply
            // commits only the value written just before it.
            final SharedPreferences.Editor editor = mPreferences.edit();
            if (id == R.id.sms_layout) {
                //自动识别短信账单切换
                StatsAssist.onEvent(StatsAssist.EVENT_AUTO_BILL, isChecked + "");
                if (isChecked) {
                    //开启自动识别
                    Intent intent = WalletSmsParseService.createImportSmsBillIntent(getActivity(), null, "action_import_sms_bill");
                    getActivity().startService(intent);
                    editor.putBoolean("auto_add_bill", true).apply();
                    LogUtils.v("auto bill -> ON");
                } else {
                    //关闭自动识别，弹出提示框
                    //此时状态已经变成关闭状态，先预设为开启状态
                    buttonView.setChecked(true);

                    StopAutoSyncBillDialog.getInstance(getContext(), new StopAutoSyncBillDialog.OnStopAutoSyncListener() {
                        @Override
                        public void onStopConfirm(boolean checked) {
                            // The dialog's checkbox also asks to remove the bills made from SMS:
                            // the SMS time marker is reset to 0 and a service deletes the
                            // automatically recorded bills.
                            if (checked) {
                                editor.putLong("latest_sms_time", 0).apply();
                                //发送删除自动记录账单的消息
                                Intent intt = WalletSaveService.createDeleteAutoBillsIntent(
                                        getContext(), null, null);
                                getContext().startService(intt);
                            }
                            // The listener is detached while the switch is set off in code, so
                            // that change is not handled here again and does not reopen the
                            // dialog, then it is attached once more.
                            mAdapter.setOnCheckedChangeListener(null);
                            buttonView.setChecked(false, true);
                            editor.putBoolean("auto_add_bill", false).apply();
                            mAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);
                            LogUtils.v("auto bill -> OFF , clear all -> " + checked);
                        }

                        @Override
                        public void onStopCanceled() {
                            // Cancelling keeps import on, and the switch and stored flag are
                            // restored only if something has already turned the switch off.
                            if (!buttonView.isChecked()) {
                                buttonView.setChecked(true, true);
                                editor.putBoolean("auto_add_bill", true).apply();
                            }
                        }
                    }).show();
                }
            } else if (id == R.id.auto_sync_layout) {
                //云同步切换
                LogUtils.e("auto_sync_switch -> " + isChecked);
                StatsAssist.onEvent(StatsAssist.EVENT_AUTO_SYNC_SWITCH, isChecked + "");
                // Acts only when the switch differs from the stored value, so setting the switch
                // to the stored value, as the preference listener does, changes nothing.
                if (isChecked != WalletSyncRecord.get().getAutoSync()) {
                    //设置值发生了变化
                    //检查是否已经登录,如果没有登陆,需要先登录
                    if (!AccountAssist.hasFlymeAccount(getActivity())) {
                        mLoginType = LOGIN_TYPE_SYNC_SWITCH;
                        requestLogin(isChecked);
                        LogUtils.v("request auto sync but not login, request login");
                    } else  {
                        WalletSyncRecord.get().setAutoSync(isChecked);
                        WalletSyncManager.setAutoSync(isChecked);
                        LogUtils.v("auto sync -> " + isChecked);
                        if (isChecked) {
                            WalletSyncManager.startSync();
                            LogUtils.v("start sync");
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passed to the account helper before the RESULT_OK check, so login results get handled
        // whatever their result code.
        if (mAccountAssist != null) {
            mAccountAssist.handleActivityResult(requestCode, resultCode, data);
        }

        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CODE_EDIT_BILL: {
                if (data != null) {
                    final String _id = data.getStringExtra("billing_id");
                    final String time = data.getStringExtra("billing_time");
                    // After 430 ms the pager moves to the detail tab and then shows the month of
                    // the new bill.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(TAB_INDEX_DETAIL, 500);
                            onBillAdded(time, _id);
                        }
                    }, 430);
                }
                break;
            }
        }
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        // Built once and reused so that update calls and getItem lookups always reach the same
        // page fragments.
        if (mBillPagerAdapter == null) {
            mBillPagerAdapter = new BillPagerAdapter(getFragmentManager(), mCalendar);
        }
        return mBillPagerAdapter;
    }

    /**
     * Creates and caches the chart and detail pages and sends month changes to them. It keeps its
     * own Calendar copy, so changes to the fragment's mCalendar reach the pages only through
     * update.
     */
    private class BillPagerAdapter extends FragmentPagerAdapter {
        private BillChartFragment mChartFragment;
        private BillNoteDetailFragment mBillNoteFragment;
        private Calendar mCalendar;

        public BillPagerAdapter(FragmentManager fm, Calendar cal) {
            super(fm);
            mCalendar = Calendar.getInstance();
            mCalendar.setTime(cal.getTime());
        }

        /**
         * Each page is created once from the adapter's current month and then reused, so the
         * lifecycle calls in onResume and onTabSelected reach the same instances the pager shows.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f;
            switch(position) {
                case TAB_INDEX_CHART:
                    if (mChartFragment == null) {
                        mChartFragment = BillChartFragment.newInstance(mCalendar.getTimeInMillis(), "0");
                    }
                    f = mChartFragment;
                    break;
                case TAB_INDEX_DETAIL:
                    if (mBillNoteFragment == null) {
                        mBillNoteFragment = BillNoteDetailFragment.newInstance(mCalendar.getTimeInMillis());
                    }
                    f= mBillNoteFragment;
                    break;
                default:
                    throw new IllegalStateException("No fragment at position " + position);
            }
            return f;
        }

        /**
         * Copies the new month and forwards it only to pages already created; pages made later
         * read the copied month in getItem. The chart page gets only the month, and the detail
         * page also gets the bill id, which can be null.
         */
        public void update(Calendar cal, String _id) {
            mCalendar.setTime(cal.getTime());
            if (mChartFragment != null) {
                mChartFragment.update(mCalendar);
            }
            if (mBillNoteFragment != null) {
                mBillNoteFragment.update(mCalendar, _id);
            }
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (mBillSettingsLayout.getVisibility() == View.VISIBLE) {
            //收起菜单面板
            hideBillSettings();
            return true;
        }
        return false;
    }

    /**
     * A time string that is null or not a number leaves timeInMillis at -1, so nothing is updated.
     * For example, "abc" logs a warning and the month stays as it was.
     */
    private void onBillAdded(String time, String _id) {
        long timeInMillis = -1;
        try {
            timeInMillis = Long.parseLong(time);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parse time failed.");
        }
        // The month changes only when there is a bill id, a valid time and a built pager, so a
        // result without an id changes nothing.
        if (!TextUtils.isEmpty(_id)
                && timeInMillis > -1
                && mViewPager != null
                && mPagerAdapter != null) {
            mCalendar.setTimeInMillis(timeInMillis);
            mBillPagerAdapter.update(mCalendar, _id);
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        super.onTabSelected(tab, fragmentTransaction);
        // Any tab change first closes the settings panel.
        hideBillSettings();
        int position = tab.getPosition();
        // Selecting the tab that is already current does nothing more, so a page is never resumed
        // twice in a row.
        if (mPagerAdapter == null || mLastPagePosition == position) {
            return;
        }

        // For example, moving from chart (0) to detail (1) pauses the chart page, resumes the
        // detail page, and stores 1. The very first selection, with -1 stored, only resumes.
        if (mLastPagePosition >= 0) {
            Fragment item = ((BillPagerAdapter) mPagerAdapter).getItem(mLastPagePosition);
            if (item instanceof FragmentLifecycle) {
                FragmentLifecycle lifecycle = (FragmentLifecycle) item;
                lifecycle.onPauseFragment();
            }
        }

        Fragment item = ((BillPagerAdapter) mPagerAdapter).getItem(position);
        if (item instanceof FragmentLifecycle) {
            FragmentLifecycle lifecycle = (FragmentLifecycle) item;
            lifecycle.onResumeFragment();
        }

        mLastPagePosition = position;
    }
}
