/*
 * Builds the wallet's extra settings screen from a preference XML and connects each entry to its
 * behaviour. Entries open the pay-password and about screens, store two push switches and pass
 * them to the push service, check for app updates, and show finance and loan beta entries only
 * when the server allows them. With an access token, init queues allow-beta requests whose
 * callbacks insert the beta entries and fetch their apply status. Update results and download
 * states rewrite the update entry's summary and red dot on the UI thread. A stored timestamp
 * throttles manual checks, and onDestroy cancels queued requests and zeroes that timestamp.
 */
package com.meizu.flyme.wallet.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.common.preference.SwitchPreference;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.assist.UpdateAssist;
import com.meizu.flyme.wallet.dialog.DialogUtils;
import com.meizu.flyme.wallet.model.BetaApplyStatus;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.FastJsonRequest;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.pwd.PayPwdUsageHelper;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;
import com.meizu.flyme.wallet.utils.StatusbarColorUtils;
import com.meizu.flyme.wallet.widget.RedDotTextViewPreference;
import com.meizu.flyme.wallet.widget.TextViewPreference;
import com.meizu.update.UpdateInfo;
import com.meizu.update.component.MzUpdateComponentTracker;
import com.meizu.update.component.MzUpdatePlatform;
import com.meizu.update.component.StateListener;
import com.meizu.update.state.StateManager;

import flyme.support.v7.app.AppCompatPreferenceActivity;

/**
 * Acts as its own click and change listener for every entry it wires up, dispatching on the
 * preference key; the fields below hold entries that are detached, re-added or retitled after
 * creation.
 */
public class SettingMoreActivity extends AppCompatPreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Inflated from the XML but detached from the screen in init; re-added only when the
     * allow-beta request built with true answers true.
     */
    private TextViewPreference mFinanceBetaPreference;
    /**
     * Same as the finance entry, but for the allow-beta request built with false.
     */
    private TextViewPreference mLoanBetaPreference;
    /**
     * Shows update progress through its summary and a red dot that lightUp and lightOff toggle.
     */
    private RedDotTextViewPreference mUpdatePreference;
    private Preference mAboutPreference;
    /**
     * Created in init with mUpdateListener; both update listeners read its update info, so it must
     * exist before any check or state callback.
     */
    private UpdateAssist mUpdateAssist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarColorUtils.setTranslucentStatus(this, true);
        setupActionBar();
        // Must run before the next line, because init is what creates mUpdateAssist.
        init();
        // This automatic check runs while need2ResetVersion is true, so a no-update result
        // restores the version summary instead of recording a throttle timestamp.
        mUpdateAssist.checkUpdateManual();
    }

    private void setupActionBar() {
        // Guarded because the theme may provide no action bar; the up arrow it enables is handled
        // in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupBackground() {
        // Replaces the window background with a plain white colour drawable taken from the
        // framework colour resource.
        Window win = getWindow();
        win.setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(android.R.color.white)));
    }

    private void init() {
        // load preferences from xml
        addPreferencesFromResource(R.xml.pref_settings);
        // Set before the first update check starts; the field's initializer to false has already
        // run at construction, so this value is the one that counts.
        need2ResetVersion = true;
        mUpdateAssist = new UpdateAssist(SettingMoreActivity.this, mUpdateListener, false);

        // set listeners
        findPreference(getString(R.string.pref_key_pay_setting)).setOnPreferenceClickListener(this);
        SwitchPreference switchPref =
                (SwitchPreference)findPreference(getString(R.string.pref_key_push));
        // A missing key reads as true, so notifications show as on until the user turns them off;
        // onPreferenceChange writes this same key.
        boolean curPushState = SharedPrefer.from(this).open("system_preference").read()
                .getBoolean("receive_push_notification", true);
        switchPref.setChecked(curPushState);
        switchPref.setOnPreferenceChangeListener(this);

        switchPref = (SwitchPreference)
                findPreference(getString(R.string.pref_key_push_through_message));
        // The through-message switch follows the same pattern with its own key, also defaulting to
        // true.
        curPushState = SharedPrefer.from(this).open("system_preference").read()
                .getBoolean("receive_push_through_message", true);
        switchPref.setChecked(curPushState);
        switchPref.setOnPreferenceChangeListener(this);

        mFinanceBetaPreference =
                (TextViewPreference) findPreference(getString(R.string.pref_key_finance_beta));
        // The entries are looked up before being detached so the fields keep the instances for
        // later re-adding; they stay hidden if there is no token or the server says no.
        getPreferenceScreen().removePreference(mFinanceBetaPreference);
        mLoanBetaPreference =
                (TextViewPreference) findPreference(getString(R.string.pref_key_loan_beta));
        getPreferenceScreen().removePreference(mLoanBetaPreference);
        mUpdatePreference =
                (RedDotTextViewPreference) findPreference(getString(R.string.pref_key_update));
        mUpdatePreference.setSummary(getString(R.string.settings_current_version, ""));
        mUpdatePreference.setOnPreferenceClickListener(this);
        mAboutPreference = findPreference(getString(R.string.pref_key_about));
        mAboutPreference.setOnPreferenceClickListener(this);
        // Beta checks run only when the static access token is non-empty; two requests are queued,
        // the one built with true feeding the finance entry and the one built with false feeding
        // the loan entry.
        if (!TextUtils.isEmpty(AccountAssist.mAccessToken)) {
            Response.Listener<Boolean> allowBetaListener = new Response.Listener<Boolean>() {
                @Override
                public void onResponse(Boolean response) {
                    if (response) {
                        // Update and About are removed and added again after the finance entry so
                        // they follow it; if the loan response is also true the same shuffle
                        // repeats, so the beta entries appear in the order the responses arrive.
                        PreferenceScreen ps = getPreferenceScreen();
                        ps.removePreference(mUpdatePreference);
                        ps.removePreference(mAboutPreference);
                        ps.addPreference(mFinanceBetaPreference);
                        ps.addPreference(mAboutPreference);
                        ps.addPreference(mUpdatePreference);
                        // The apply status is fetched only once the entry is on screen.
                        showBetaApply();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed allow-beta request is only printed; the finance entry stays
                    // detached.
                    if (error != null) {
                        error.printStackTrace();
                    }
                }
            };
            FastJsonRequest remoteAllowBetaRequest = RequestManager
                    .getInstance(this)
                    .getAllowBetaRequest(true,
                            allowBetaListener, errorListener);

            // onDestroy removes requests by this tag, and the status and apply requests for the
            // finance entry reuse it.
            VolleyManager.getInstance().addToRequestQueue(remoteAllowBetaRequest,
                    "request_remote_allow_beta");

            // The listener and request variables are reused for the loan entry's copy of the same
            // flow.
            allowBetaListener = new Response.Listener<Boolean>() {
                @Override
                public void onResponse(Boolean response) {
                    if (response) {
                        PreferenceScreen ps = getPreferenceScreen();
                        ps.removePreference(mUpdatePreference);
                        ps.removePreference(mAboutPreference);
                        ps.addPreference(mLoanBetaPreference);
                        ps.addPreference(mAboutPreference);
                        ps.addPreference(mUpdatePreference);
                        showLoanBetaApply();
                    }
                }
            };

            errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        error.printStackTrace();
                    }
                }
            };
            remoteAllowBetaRequest = RequestManager
                    .getInstance(this)
                    .getAllowBetaRequest(false,
                            allowBetaListener, errorListener);

            // The loan-side requests share this second tag, which onDestroy also clears.
            VolleyManager.getInstance().addToRequestQueue(remoteAllowBetaRequest,
                    "request_remote_allow_loan_beta");
        }
    }

    /**
     * Sets the finance entry's right-hand text from the server's apply status; without a token it
     * shows the login prompt and sends nothing.
     */
    private void showBetaApply() {
        if (TextUtils.isEmpty(AccountAssist.mAccessToken)) {
            mFinanceBetaPreference.setWidgetLayoutText(R.string.apply_beta_unlogin);
        } else {
            Response.Listener<Integer> betaApplyStatusListener = new Response.Listener<Integer>() {
                @Override
                public void onResponse(Integer status) {
                    // Only the unapplied status makes the entry clickable, routing a tap to the
                    // apply branch of onPreferenceClick; pending and approved leave it inert, and
                    // any other status leaves the text as it was.
                    if (status == BetaApplyStatus.UNAUTHORIZED) {
                        mFinanceBetaPreference.setWidgetLayoutText(R.string.apply_beta_desc);
                        mFinanceBetaPreference.setOnPreferenceClickListener(SettingMoreActivity.this);
                    } else if (status == BetaApplyStatus.APPLYING) {
                        mFinanceBetaPreference.setWidgetLayoutText(R.string.apply_beta_pending);
                    } else if (status == BetaApplyStatus.OK) {
                        mFinanceBetaPreference.setWidgetLayoutText(R.string.apply_beta_success);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        error.printStackTrace();
                    }
                    // On a network error the entry shows the unavailable text and stays
                    // unclickable, because the click listener was never attached.
                    mFinanceBetaPreference.setWidgetLayoutText(R.string.network_unavailable);
                }
            };
            FastJsonRequest betaApplyStatusRequest = RequestManager
                    .getInstance(this)
                    .getBetaApplyStatusRequest(true,
                            AccountAssist.mAccessToken,
                            betaApplyStatusListener, errorListener);

            VolleyManager.getInstance().addToRequestQueue(betaApplyStatusRequest,
                    "request_remote_allow_beta");
        }
    }

    /**
     * Mirrors showBetaApply for the loan entry, building the status request with false and showing
     * the loan-specific description.
     */
    private void showLoanBetaApply() {
        if (TextUtils.isEmpty(AccountAssist.mAccessToken)) {
            mLoanBetaPreference.setWidgetLayoutText(R.string.apply_beta_unlogin);
        } else {
            Response.Listener<Integer> betaApplyStatusListener = new Response.Listener<Integer>() {
                @Override
                public void onResponse(Integer status) {
                    if (status == BetaApplyStatus.UNAUTHORIZED) {
                        mLoanBetaPreference.setWidgetLayoutText(R.string.apply_loan_beta_desc);
                        // As with the finance entry, a tap is accepted only while the status is
                        // unapplied.
                        mLoanBetaPreference.setOnPreferenceClickListener(
                                SettingMoreActivity.this);
                    } else if (status == BetaApplyStatus.APPLYING) {
                        mLoanBetaPreference.setWidgetLayoutText(R.string.apply_beta_pending);
                    } else if (status == BetaApplyStatus.OK) {
                        mLoanBetaPreference.setWidgetLayoutText(R.string.apply_beta_success);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        error.printStackTrace();
                    }
                    // A failed status request leaves the loan entry unclickable with the
                    // unavailable text.
                    mLoanBetaPreference.setWidgetLayoutText(R.string.network_unavailable);
                }
            };
            FastJsonRequest betaApplyStatusRequest = RequestManager
                    .getInstance(this)
                    .getBetaApplyStatusRequest(false,
                            AccountAssist.mAccessToken,
                            betaApplyStatusListener, errorListener);

            VolleyManager.getInstance().addToRequestQueue(betaApplyStatusRequest,
                    "request_remote_allow_loan_beta");
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (TextUtils.equals(key, getString(R.string.pref_key_pay_setting))) {
            LogUtils.d("pay setting entrance");
            PayPwdUsageHelper.onEvent("event_click_paypwd_entrance");
            //启动SettingPayActivity
            Intent paySettingIntent = new Intent(this, SettingPayActivity.class);
            startActivity(paySettingIntent);
        } else if (TextUtils.equals(key, getString(R.string.pref_key_finance_beta))) {
            // The listener is cleared before sending so repeated taps cannot queue duplicate
            // applications while one is in flight; a server reply, accepted or refused, leaves it
            // cleared, and only a network error restores it for a retry.
            mFinanceBetaPreference.setOnPreferenceClickListener(null);
            Response.Listener<Boolean> betaApplyListener = new Response.Listener<Boolean>() {
                @Override
                public void onResponse(Boolean response) {
                    if (response) {
                        mFinanceBetaPreference.setWidgetLayoutText(R.string.apply_beta_pending);
                    } else {
                        // A refused application leaves the entry showing the failed text with no
                        // way to tap again on this screen.
                        mFinanceBetaPreference.setWidgetLayoutText(R.string.apply_beta_failed);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mFinanceBetaPreference.setWidgetLayoutText(R.string.network_unavailable);
                    mFinanceBetaPreference.setOnPreferenceClickListener(
                            SettingMoreActivity.this);
                }
            };
            FastJsonRequest betaApplyRequest = RequestManager
                    .getInstance(this)
                    .getBetaApplyRequest(true,
                            AccountAssist.mAccessToken,
                            betaApplyListener, errorListener);
            VolleyManager.getInstance().addToRequestQueue(betaApplyRequest,
                    "request_remote_allow_beta");
        } else if (TextUtils.equals(key, getString(R.string.pref_key_loan_beta))) {
            // Same apply flow as the finance branch, with the request built with false and the
            // loan entry's text and listener.
            mLoanBetaPreference.setOnPreferenceClickListener(null);
            Response.Listener<Boolean> betaApplyListener = new Response.Listener<Boolean>() {
                @Override
                public void onResponse(Boolean response) {
                    if (response) {
                        mLoanBetaPreference.setWidgetLayoutText(R.string.apply_beta_pending);
                    } else {
                        mLoanBetaPreference.setWidgetLayoutText(R.string.apply_beta_failed);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoanBetaPreference.setWidgetLayoutText(R.string.network_unavailable);
                    mLoanBetaPreference.setOnPreferenceClickListener(
                            SettingMoreActivity.this);
                }
            };
            FastJsonRequest betaApplyRequest = RequestManager
                    .getInstance(this)
                    .getBetaApplyRequest(false,
                            AccountAssist.mAccessToken,
                            betaApplyListener, errorListener);
            VolleyManager.getInstance().addToRequestQueue(betaApplyRequest,
                    "request_remote_allow_loan_beta");
        } else if (TextUtils.equals(key, getString(R.string.pref_key_about))) {
            // The about screen is started with an explicit intent and nothing is passed to it.
            Intent i = new Intent(this, AboutActivity.class);
            startActivity(i);
        } else if (TextUtils.equals(key, getString(R.string.pref_key_update))) {
            // An already downloaded package skips the throttle, state and network checks and goes
            // straight to the update dialog.
            if (mUpdateAssist.isApkDownloaded()) {
                StatsAssist.onEvent(StatsAssist.EVENT_CHECK_UPDATE);
                //已下载 => 弹出更新对话框
                mUpdateAssist.showManualDetectionUpdateDialog(SettingMoreActivity.this);
            } else {
                //防止短时间内重复查询更新
                long lastCheckTimestamp = SharedPrefer.from(SettingMoreActivity.this).open("wallet_preference").read()
                        .getLong("last_check_update_timestamp", 0);
                // Example: a last check at 1,000,000 ms and a tap at 1,200,000 ms gives 200,000 <
                // 300,000, so the tap is ignored; a stored 0, as onDestroy writes, never blocks
                // since the difference is the whole current time.
                if (System.currentTimeMillis() - lastCheckTimestamp < 300000L) { // 5 minutes
                    //already checked in 5 mins => ignore
                    return true;
                } else if (StateManager.getCurrentState() == 4) {
                    //already downloading => ignore
                    return true;
                } else if (!NetUtils.checkNetConnected(this)) {
                    // With no connection a dialog is shown, the check is skipped, and the summary
                    // is left unchanged.
                    DialogUtils.showNetErrorDialog(this);
                    return true;
                }
                // need2ResetVersion is cleared only by a no-update result, so if the startup check
                // ended another way, the first no-update from this manual check is handled as the
                // startup one and records no timestamp.
                mUpdateAssist.checkUpdateManual();
                mUpdatePreference.lightOff();
                // The checking text stays until mUpdateListener or the state listener replaces it.
                mUpdatePreference.setSummary(getString(R.string.settings_check_update_ing));
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if (TextUtils.equals(key, getString(R.string.pref_key_push))) {
            SharedPreferences.Editor editor = getSharedPreferences("system_preference",
                    0).edit();
            boolean isOpen = (Boolean) newValue;
            // The statistics event receives the new state as the string "true" or "false".
            StatsAssist.onEvent(StatsAssist.EVENT_PUSH_SWITCH, isOpen + "");
            editor.putBoolean("receive_push_notification", isOpen).apply();
            LogUtils.d("switch change:" + isOpen);
            String pushId = PushManager.getPushId(getApplicationContext());
            // Without a push id the push service cannot be switched, so only the stored value and
            // an error log result.
            if (!TextUtils.isEmpty(pushId)) {
                // The fifth argument is 0 for this switch and 1 for the through-message switch;
                // the rest are the app credentials and this device's push id.
                PushManager.switchPush(getApplicationContext(), "YOUR_PUSH_APP_ID",
                        "YOUR_PUSH_APP_KEY", pushId, 0, isOpen);
            } else {
                LogUtils.e("change push switch while no push id");
            }
        } else if (TextUtils.equals(key, getString(R.string.pref_key_push_through_message))) {
            SharedPreferences.Editor editor = getSharedPreferences("system_preference",
                    0).edit();
            boolean isOpen = (Boolean) newValue;
            StatsAssist.onEvent(StatsAssist.EVENT_PUSH_THROUGH_MESSAGE_SWITCH, isOpen + "");
            editor.putBoolean("receive_push_through_message", isOpen).apply();
            LogUtils.d("switch through change:" + isOpen);
            String pushId = PushManager.getPushId(getApplicationContext());
            if (!TextUtils.isEmpty(pushId)) {
                PushManager.switchPush(getApplicationContext(), "YOUR_PUSH_APP_ID",
                        "YOUR_PUSH_APP_KEY", pushId, 1, isOpen);
            } else {
                LogUtils.e("change push through switch while no push id");
            }
        } else {
            // Unknown keys return false, which tells the preference framework to reject the
            // change.
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen, and the item is still passed on to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatsAssist.onPageStart(SettingMoreActivity.class.getSimpleName());
        MzUpdateComponentTracker.onStart(this);
        //注册状态监听器
        MzUpdatePlatform.registerStateListener(this, mUpdateStateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatsAssist.onPageStop(SettingMoreActivity.class.getSimpleName());
        MzUpdateComponentTracker.onStop(this);
        //解注册状态监听器
        MzUpdatePlatform.unRegisterStateListener(this, mUpdateStateListener);
    }

    /**
     * True from init until the first onNoUpdate; while true, a no-update result restores the plain
     * version summary and skips recording the throttle timestamp.
     */
    private boolean need2ResetVersion = false;
    /**
     * Receives download state changes from the update platform and moves the summary change onto
     * the UI thread with runOnUiThread, since it touches preference views.
     */
    private StateListener mUpdateStateListener = new StateListener() {
        @Override
        public void onStateChanged(final int currentState, boolean b) {
            LogUtils.d("currentState = " + currentState);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchUpdatePreferenceText(currentState);
                }
            });
        }

        @Override
        public void onPorgressChanged(int i) {
            // Progress is only logged; the summary shows no percentage.
            LogUtils.d("downloading...progress: " + i);
        }

        // Maps a state code to the update entry: 4 shows downloading, 5 shows the downloaded
        // version, 6 lights the dot with the new-version text; without update info, 5 and 6 fall
        // back to the plain version summary, and other codes change nothing.
        private void switchUpdatePreferenceText(int state) {
            UpdateInfo updateInfo = mUpdateAssist.getUpdateInfo();
            switch (state) {
                //下载中
            case 4:
                mUpdatePreference.lightOff();
                mUpdatePreference.setSummary(getString(R.string.settings_downloading));
                break;
                //已下载
            case 5:
                if (updateInfo != null) {
                    mUpdatePreference.lightOff();
                    mUpdatePreference.setSummary(getString(R.string.settings_downloaded,
                            updateInfo.mVersionName));
                } else {
                    mUpdatePreference
                            .setSummary(getString(R.string.settings_current_version, ""));
                }
                break;
            case 6:
                if (updateInfo != null) {
                    mUpdatePreference.lightUp();
                    mUpdatePreference.setSummary(getString(R.string.settings_new_version_available,
                            updateInfo.mVersionName));
                } else {
                    mUpdatePreference.setSummary(getString(R.string.settings_current_version, ""));
                }
                // fall through
            default:
                LogUtils.d("state we don't care, ignore...");
                break;
            }
        }
    };

    /**
     * Receives the results of checkUpdateManual; each callback posts its work to the UI thread
     * because it changes the update entry.
     */
    private UpdateAssist.UpdateListener mUpdateListener = new UpdateAssist.UpdateListener() {
        @Override
        public void onGetSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the version name from getUpdateInfo and opens the update dialog right
                    // away, for the startup check as well as manual ones.
                    mUpdatePreference.lightUp();
                    mUpdatePreference.setSummary(getString(R.string.settings_new_version_available,
                            mUpdateAssist.getUpdateInfo().mVersionName));
                    mUpdateAssist.showManualDetectionUpdateDialog(SettingMoreActivity.this);
                }
            });
        }

        @Override
        public void onGetFailed() {
            LogUtils.d("check failed");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUpdatePreference.lightOff();
                    // A failed check records no timestamp, so the next tap can check again at
                    // once.
                    mUpdatePreference.setSummary(R.string.settings_check_update_failed);
                }
            });
        }

        @Override
        public void onNoUpdate() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUpdatePreference.lightOff();
                    // The latest-version text is set first and, for the startup check only,
                    // replaced by the plain version summary just below.
                    mUpdatePreference.setSummary(R.string.settings_latest_version);

                    if (need2ResetVersion) {
                        mUpdatePreference.setSummary(getString(R.string.settings_current_version,
                                ""));
                        // Clearing the flag makes every later no-update result record the
                        // timestamp that throttles manual checks.
                        need2ResetVersion = false;
                    } else {
                        //记录当前查询更新的时间戳
                        SharedPrefer.from(SettingMoreActivity.this).open("wallet_preference").edit()
                                .putLong("last_check_update_timestamp", System.currentTimeMillis())
                                .apply();
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request this screen queues uses one of these two tags, so removing both covers all
        // of them, including status and apply requests still pending.
        VolleyManager.getInstance().removeRequestByTag("request_remote_allow_beta");
        VolleyManager.getInstance().removeRequestByTag("request_remote_allow_loan_beta");
        //重置查询更新的时间戳
        SharedPrefer.from(this).open("wallet_preference").edit().putLong("last_check_update_timestamp", 0).apply();
    }
}
