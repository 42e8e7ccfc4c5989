/*
 * Drives a settings screen with two switches, one for importing bills from SMS and one for
 * automatic sync, plus a sync status row. The SMS switch is stored in the "system_preference"
 * SharedPreferences, and the sync switch in WalletSyncRecord. While the fragment is started,
 * changes to the sync preference are pushed back into its switch. Turning the SMS switch off is
 * deferred: it is forced back on until the user confirms in StopAutoSyncBillDialog. Sync actions
 * that need an account go through requestLogin, and mLoginType records which action to resume once
 * AccountAssist delivers a token.
 */
package com.meizu.flyme.wallet.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.meizu.common.widget.Switch;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.dialog.StopAutoSyncBillDialog;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.flyme.wallet.service.WalletSmsParseService;
import com.meizu.flyme.wallet.sync.WalletSyncManager;
import com.meizu.flyme.wallet.sync.WalletSyncRecord;

public class BillSettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Values for mLoginType, recording which action started a login so onGetTokenSuccess can
     * resume it.
     */
    private static final int LOGIN_TYPE_SYNC_START = 1;
    private static final int LOGIN_TYPE_SYNC_SWITCH = 2;
    private SettingSyncStatusView mViewSyncStatus;
    private Switch mScAddSmsBill;
    private Switch mScAutoSync;
    private SharedPreferences mPreferences;
    private AccountAssist mAccountAssist;
    /**
     * Set just before each requestLogin call and read in onGetTokenSuccess; it stays 0 until the
     * first login request, and then neither branch there runs.
     */
    private int mLoginType;

    /**
     * Keeps mScAutoSync in step with WalletSyncRecord when "auto_sync_switch" changes elsewhere;
     * registered only between onStart and onStop.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mSpListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("auto_sync_switch".equals(key)) {
                // Only a differing value is applied; the resulting onCheckedChanged then finds the
                // switch equal to the stored value and does no sync work beyond logging the stats
                // event.
                if (mScAutoSync.isChecked() != WalletSyncRecord.get().getAutoSync()) {
                    mScAutoSync.setChecked(WalletSyncRecord.get().getAutoSync());
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_setting, container, false);
        init(view);
        return view;
    }

    private void init(View rootView) {
        // The same file name is used again in the dialog callback for "latest_sms_time", so both
        // keys share one file.
        mPreferences = getActivity().getSharedPreferences("system_preference", Context.MODE_PRIVATE);

        mScAddSmsBill = (Switch) rootView.findViewById(R.id.auto_add_bill);
        // Defaults to true when the key is absent, so automatic SMS bills show as on until the
        // user turns them off.
        mScAddSmsBill.setChecked(mPreferences.getBoolean("auto_add_bill", true));
        mScAddSmsBill.setOnCheckedChangeListener(this);
        // A click on the whole row toggles the switch, which then goes through onCheckedChanged
        // exactly like tapping the switch.
        rootView.findViewById(R.id.sms_layout).setOnClickListener(this);

        mScAutoSync = (Switch) rootView.findViewById(R.id.auto_sync_switch);
        // The initial sync state comes from WalletSyncRecord, not from mPreferences.
        mScAutoSync.setChecked(WalletSyncRecord.get().getAutoSync());
        mScAutoSync.setOnCheckedChangeListener(this);
        rootView.findViewById(R.id.auto_sync_layout).setOnClickListener(this);

        mViewSyncStatus = (SettingSyncStatusView) rootView.findViewById(R.id.sync_status_layout);
        mViewSyncStatus.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sms_layout) {
            mScAddSmsBill.toggle();
        } else if (id == R.id.auto_sync_layout) {
            mScAutoSync.toggle();
        } else if (id == R.id.sync_status_layout) {
            // Without an account, the click is stored as LOGIN_TYPE_SYNC_START so that after login
            // onGetTokenSuccess performs the status view click.
            if (!AccountAssist.hasFlymeAccount(getActivity())) {
                mLoginType = LOGIN_TYPE_SYNC_START;
                requestLogin();
            } else {
                mViewSyncStatus.click();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One editor per callback, applied at the end, so both branches rely on the final apply.
        SharedPreferences.Editor editor = mPreferences.edit();
        int id = buttonView.getId();
        if (id == R.id.auto_add_bill) {
            StatsAssist.onEvent(StatsAssist.EVENT_AUTO_BILL, isChecked + "");
            editor.putBoolean("auto_add_bill", isChecked);

            // Turning on starts WalletSmsParseService with the import action at once.
            if (isChecked) {
                Intent intent = WalletSmsParseService.createImportSmsBillIntent(getActivity(), null, "action_import_sms_bill");
                getActivity().startService(intent);
            } else {
                // Turning off is undone at once. The listener is detached so setChecked(true) does
                // not reenter this method, and true is written back. The switch only goes off if
                // the dialog is confirmed.
                mScAddSmsBill.setOnCheckedChangeListener(null);
                mScAddSmsBill.setChecked(true);
                mScAddSmsBill.setOnCheckedChangeListener(this);
                editor.putBoolean("auto_add_bill", true);
                StopAutoSyncBillDialog.getInstance(getContext(), new StopAutoSyncBillDialog.OnStopAutoSyncListener() {
                    @Override
                    public void onStopConfirm(boolean isDeleteAllAutoBills) {
                        if (isDeleteAllAutoBills) {
                            // 设置为1970-1-1, 下次可以全部读取存量短信进行解析
                            getContext().getSharedPreferences("system_preference", Context.MODE_PRIVATE)
                                    .edit().putLong("latest_sms_time", 0).apply();

                            // 开启自动记账按钮被关闭时，删除全部短信记账账单记录
                            Intent intent = WalletSaveService.createDeleteAutoBillsIntent(getContext(), null, null);
                            getContext().startService(intent);
                        }
                        // Written with its own editor because the dialog answers after the outer
                        // editor has already been applied.
                        mPreferences.edit().putBoolean("auto_add_bill", false).apply();
                        mScAddSmsBill.setOnCheckedChangeListener(null);
                        mScAddSmsBill.setChecked(false, true);
                        mScAddSmsBill.setOnCheckedChangeListener(BillSettingsFragment.this);
                    }

                    @Override
                    public void onStopCanceled() {
                        // Cancelling keeps the stored true value; the switch is re-checked only if
                        // it currently shows off.
                        if (!mScAddSmsBill.isChecked()) {
                            mScAddSmsBill.setChecked(true, true);
                        }
                    }
                }).show();
            }
        } else if (id == R.id.auto_sync_switch) {
            StatsAssist.onEvent(StatsAssist.EVENT_AUTO_SYNC_SWITCH, isChecked + "");
            // Acts only when the switch differs from the record, so updates from mSpListener that
            // already match change nothing.
            if (isChecked != WalletSyncRecord.get().getAutoSync()) {
                // Without an account the switch keeps its new position while login runs; the
                // record is written only in onGetTokenSuccess.
                if (!AccountAssist.hasFlymeAccount(getActivity())) {
                    mLoginType = LOGIN_TYPE_SYNC_SWITCH;
                    requestLogin();
                } else {
                    // The record and the sync manager both get the new value; a sync is started
                    // only when turning on.
                    WalletSyncRecord.get().setAutoSync(isChecked);
                    WalletSyncManager.setAutoSync(isChecked);
                    if (isChecked) {
                        WalletSyncManager.startSync();
                    }
                }
            }
        }
        editor.apply();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view is set in onCreateView; the check covers a start without a created view.
        if (mViewSyncStatus != null) {
            mViewSyncStatus.start();
        }
        // Paired with unregisterOnSpChange in onStop, so the switch is only updated while the
        // fragment is started.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next requestLogin after this creates a new assistant.
        if (mAccountAssist != null) {
            mAccountAssist.cancel();
            mAccountAssist = null;
        }
    }

    private void requestLogin() {
        // Created lazily and reused; each call requests a token asynchronously, and the answer
        // arrives in the listener's callbacks.
        if (mAccountAssist == null) {
            mAccountAssist = new AccountAssist(getActivity(), new AccountAssist.IAccountListener() {
                @Override
                public void onAccountLogin() {

                }

                @Override
                public void onAccountLogout() {

                }

                @Override
                public void onAccountUpdate(AccountEntry info) {

                }

                @Override
                public boolean onLoginRequst(Intent intent) {
                    // Launches login only when an intent is given and the fragment is attached.
                    // True is returned even if starting the activity throws.
                    if (intent != null && isAdded()) {
                        try {
                            // The result comes back through onActivityResult, which hands it to
                            // mAccountAssist.
                            startActivityForResult(intent, 123);
                        } catch (Exception e) {
                            //ignore
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onGetTokenSuccess(String token) {
                    if (mLoginType == LOGIN_TYPE_SYNC_START) {
                        mViewSyncStatus.click();
                    } else if (mLoginType == LOGIN_TYPE_SYNC_SWITCH) {
                        // Reads the switch at token time, so a toggle made during login is what
                        // gets stored.
                        boolean isOpen = mScAutoSync.isChecked();
                        WalletSyncRecord.get().setAutoSync(isOpen);
                        WalletSyncManager.setAutoSync(isOpen);
                        if (isOpen) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach AccountAssist only while one exists; before the first login request they
        // are dropped.
        if (mAccountAssist != null) {
            mAccountAssist.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void registerOnSpChange() {
        WalletSyncRecord.get().registerOnSpChange(mSpListener);
    }

    private void unregisterOnSpChange() {
        WalletSyncRecord.get().unregisterOnSpChange(mSpListener);
    }

}
