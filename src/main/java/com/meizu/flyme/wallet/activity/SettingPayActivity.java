/*
 * Runs the payment settings screen, which has a pay-password entry and a fingerprint-payment
 * switch. onCreate builds the preferences and restores the last cached PaySettingsStatus so the
 * password title shows at once. It also starts Soter init and an async token fetch; the account
 * listener then triggers the server status load. Tapping the password entry asks the server
 * whether a password can be set or changed, then opens a hybrid web page with the server's data
 * encoded into the URL. Turning fingerprint pay on goes through the system fingerprint screen, a
 * validation activity and OpenFpValidateManager; turning it off needs a confirm dialog and a
 * server close request. The status object is written back to SharedPreferences in onDestroy.
 */
package com.meizu.flyme.wallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.common.app.LoadingDialog;
import com.meizu.common.preference.SwitchPreference;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.dialog.DialogUtils;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.hybrid.WalletHybridHelper;
import com.meizu.flyme.wallet.model.PaySettingsStatus;
import com.meizu.flyme.wallet.model.paypwd.PayPwdModification;
import com.meizu.flyme.wallet.model.paypwd.PayPwdStatus;
import com.meizu.flyme.wallet.model.paypwd.PayPwdTry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.EncryptJsonAuthRequest;
import com.meizu.flyme.wallet.pwd.PayPwdUsageHelper;
import com.meizu.flyme.wallet.pwd.activity.OpenFpPwdValidateActivity;
import com.meizu.flyme.wallet.pwd.soter.IMzSoterOpCallback;
import com.meizu.flyme.wallet.pwd.soter.MzSoterHelper;
import com.meizu.flyme.wallet.pwd.soter.MzSoterPrefData;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerRequestHelper;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.meizu.flyme.wallet.pwd.soter.net.model.SimpleResponseModel;
import com.meizu.flyme.wallet.pwd.validate.OpenFpValidateManager;
import com.meizu.flyme.wallet.utils.FingerprintHelper;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;
import com.meizu.flyme.wallet.utils.StatusbarColorUtils;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;

import flyme.support.v7.app.AppCompatPreferenceActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Handles clicks for the password entry and changes for the fingerprint switch. onPreferenceChange
 * always returns false, so the framework never flips the switch itself; every visible switch state
 * is set from code once the outcome is known.
 */
public class SettingPayActivity extends AppCompatPreferenceActivity implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Request code for the system fingerprint settings screen; its result is not trusted, and
     * enrollment is checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_ENABLE_FINGERPRINT = 0x100;
    private static final String TAG = SettingPayActivity.class.getSimpleName();
    /**
     * Key in the "wallet_preference" file for the JSON form of mPaySettingsStatus; written in
     * onDestroy and read in init, so the entry title is right before the network answers.
     */
    private static final String KEY_STATUS_CACHE = "pay_settings_status_cache";
    /**
     * Shared tag on every Volley request queued here, so onDestroy can cancel all pending ones in
     * a single call.
     */
    private static final String TAG_VOLLEY_REQ = "request_tag_for_SettingPayActivity";

    /**
     * generateEncodedUrl joins these: base URL, this marker, then the URL-encoded JSON body.
     */
    private static final String PAY_PWD_SERVER_URL_PARAM = "?params=";
    /**
     * Page name passed to every WalletHybridHelper.startHybridPage call in this class.
     */
    private static final String PAY_PWD_SERVER_PAGE_NAME = "page_paypwd_todo";
    private static final String PAY_PWD_SERVER_URL = "https://wallet-res.example/resources/jr/paypwd/index.html#/todo";

    private LoadingDialog mLoadingDialog;
    private SwitchPreference mFpPayEntrance;
    private Preference mPayPwdEntrance;
    /**
     * Stays null until the cache is read or the first status request ends, by success or error;
     * both click handlers treat null as "too fast" and refuse to act.
     */
    private PaySettingsStatus mPaySettingsStatus;
    /**
     * Request code for OpenFpPwdValidateActivity; a RESULT_OK reply carries the "pwd" extra used
     * to open fingerprint pay.
     */
    private static final int REQUEST_CODE_OPEN_FP_PAY = 0x101;
    /**
     * Tracks whether the switch has been taken off the screen, so initFp adds it back only once
     * and never adds a second copy.
     */
    private boolean isFpPayEntranceRemoved;
    /**
     * Set in onCreate and cleared by the first onResume, so that first resume skips a status load;
     * the token callback from onCreate already starts one.
     */
    private boolean isInitFromCreate;
    private AccountAssist mAccountAssist;
    /**
     * Each successful account event reloads the server status. Logout also clears the local
     * fingerprint-pay flag before closing, and a token error closes the screen without clearing
     * it.
     */
    private AccountAssist.IAccountListener mAccountListener = new AccountAssist.IAccountListener() {
        @Override
        public void onAccountUpdate(AccountEntry entry) {
            loadPaySettingsStatus(ACTION_LOAD_STATUS);
        }

        @Override
        public void onAccountLogin() {
            loadPaySettingsStatus(ACTION_LOAD_STATUS);
        }

        @Override
        public void onAccountLogout() {
            LogUtils.w(TAG + " onAccountLogout, finish");
            MzSoterPrefData.setFpPayOpen(false);
            finish();
        }

        @Override
        public void onGetTokenSuccess(String token) {
            loadPaySettingsStatus(ACTION_LOAD_STATUS);
        }

        @Override
        public void onGetTokenError(int errCode) {
            LogUtils.w(TAG + " onGetTokenError, finish");
            finish();
        }

        @Override
        public boolean onLoginRequst(Intent resultIntent) {
            if (resultIntent != null) {
                startActivityForResult(resultIntent, 123);
                return true;
            }
            return false;
        }
    };
    private OpenFpValidateManager mFpOpenHelper;
    private IMzSoterOpCallback mzSoterOpCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences must be loaded before init, because init sets the password title and initFp
        // reads and may remove the switch.
        super.onCreate(savedInstanceState);
        StatusbarColorUtils.setTranslucentStatus(this, true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView();
        init();

        isInitFromCreate = true;
        mAccountAssist = new AccountAssist(this, mAccountListener);
        // The result comes back through mAccountListener, and a token success starts the first
        // status load.
        mAccountAssist.getTokenAsync(false);
    }

    private void setContentView() {
        // Binds both entries from the XML; the later code assumes both keys exist in it and casts
        // the fingerprint one to SwitchPreference.
        addPreferencesFromResource(R.xml.pref_pay_settings);

        mPayPwdEntrance = findPreference(getString(R.string.pref_key_pay_password));
        mPayPwdEntrance.setOnPreferenceClickListener(this);

        mFpPayEntrance = (SwitchPreference) findPreference(getString(R.string.pref_key_pay_fingerprint));
        mFpPayEntrance.setOnPreferenceChangeListener(this);
    }

    private void init() {
        // init mLoadingDialog
        mLoadingDialog = new LoadingDialog(this);
        // Not cancelable
        mLoadingDialog.setMessage(getString(R.string.loading));
        mLoadingDialog.setCancelable(false);

        // 读取缓存
        SharedPreferences sp = SharedPrefer.from(this).open("wallet_preference").read();
        String statusCache = sp.getString(KEY_STATUS_CACHE, null);
        if (!TextUtils.isEmpty(statusCache)) {
            // If parsing returns null, the status stays null and the clicks stay blocked until the
            // server answers.
            mPaySettingsStatus = JSONObject.parseObject(statusCache, PaySettingsStatus.class);
            if (mPaySettingsStatus != null) {
                mPayPwdEntrance.setTitle(mPaySettingsStatus.isPayPasswordSet() ? R.string.settings_pay_modify_pay_password : R.string.settings_pay_setup_pay_password);
            }
        }

        // First pass uses the stored Soter support flag; the Soter callback below runs initFp
        // again once init finishes, so a changed support result reaches the screen.
        initFp();

        MzSoterHelper mzSoterHelper = new MzSoterHelper(this);
        mzSoterOpCallback = new IMzSoterOpCallback() {
            @Override
            public void onResult(SoterProcessResultBase<?> resultBase, MzSoterServerResult serverResult) {
                initFp();
            }
        };
        mzSoterHelper.initSoter(true, mzSoterOpCallback);
    }

    /**
     * Brings the switch in line with the device. For example, fingerprint pay is supported but no
     * fingerprint is enrolled: the stored open flag is forced to false and the switch shows
     * unchecked. If fingerprint pay is not supported, the switch is hidden.
     */
    private void initFp() {
        if (MzSoterPrefData.isFpPaySupported()) {
            if (isFpPayEntranceRemoved) {
                getPreferenceScreen().addPreference(mFpPayEntrance);
                isFpPayEntranceRemoved = false;
            }
            // 根据底层返回值，校正指纹支付的开/关状态
            if (!FingerprintHelper.hasEnrolledFingerprints(this) || !FingerprintHelper.isFpUseUnlock(this)) {
                MzSoterPrefData.setFpPayOpen(false);
            }
            mFpPayEntrance.setChecked(MzSoterPrefData.isFpPayOpen());
        } else {
            getPreferenceScreen().removePreference(mFpPayEntrance);
            isFpPayEntranceRemoved = true;
        }
    }

    /**
     * 判断网络是否连接
     *
     * @param bShowDialog 是否提示网络连接失败
     *
     * @return 返回网络连接状态，true：连接，false：失败
     */
    private boolean networkAvailable(boolean bShowDialog) {
        // Returns the connection state from NetUtils; the error dialog appears only when the
        // caller asks for it, and background loads pass false.
        boolean isOk;
        if (!(isOk = NetUtils.checkNetConnected(this))) {
            LogUtils.w(TAG + " network disconnected");
            if (bShowDialog) {
                DialogUtils.showNetErrorDialog(this);
            }
        }
        return isOk;
    }

    private void showLoading() {
        // Skipped while finishing so a dialog is not shown on a closing window. The field can be
        // null after onStop.
        if (!isFinishing()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    /**
     * Dismisses only a showing dialog, so a second call after success or error does nothing.
     */
    private void hideLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Action codes for loadPaySettingsStatus: a silent status refresh, or a user-started set or
     * modify request.
     */
    private static final int ACTION_LOAD_STATUS = 1;
    private static final int ACTION_SET_PWD = 2;
    private static final int ACTION_MODIFY_PWD = 3;
    /**
     * Sends one network request chosen by action. Only the status load updates the entry title;
     * the set and modify paths show the loading dialog and, on success, move to the hybrid pages.
     */
    private void loadPaySettingsStatus(int action) {
        switch (action) {
            case ACTION_LOAD_STATUS: {
                // 进入此页面，需要获取状态。UI初始化的状态取决于上一次的缓存。
                if (!networkAvailable(false)) {
                    return;
                }

                EncryptJsonAuthRequest paySettingsStatusRequest = RequestManager.getInstance(this).getPayPwdStatus(
                        new Response.Listener<PayPwdStatus>() {
                            @Override
                            public void onResponse(PayPwdStatus response) {
                                // The existing status object is reset and reused rather than
                                // replaced. A status code of 1 from the server means a password is
                                // set; any other value means it is not.
                                if (mPaySettingsStatus != null) {
                                    mPaySettingsStatus.resetAll();
                                } else {
                                    mPaySettingsStatus = new PaySettingsStatus();
                                }
                                mPaySettingsStatus.setPayPasswordSet(response.getStatus() == 1);
                                mPayPwdEntrance.setTitle(mPaySettingsStatus.isPayPasswordSet() ? R.string.settings_pay_modify_pay_password : R.string.settings_pay_setup_pay_password);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // 错误日志
                                LogUtils.e("getPayPwdStatus error: " + error.getMessage());
                                // 缓存是否为空？
                                if (mPaySettingsStatus == null) {
                                    mPaySettingsStatus = new PaySettingsStatus();
                                }
                                // 不知道密码是否设置了，则后续进入设置密码时，先尝试走申请密码流程获取设置密码的流程类型
                            }
                        });
                VolleyManager.getInstance().addToRequestQueue(paySettingsStatusRequest, TAG_VOLLEY_REQ);
            }
            break;
            case ACTION_SET_PWD: {
                // 客户点击设置密码的时候，不检查缓存
                if (!networkAvailable(true)) {
                    return;
                }

                // 判断客户是否需要做验证等处理，然后跳转到H5进行设置
                showLoading();
                EncryptJsonAuthRequest encryptJsonAuthRequest = RequestManager.getInstance(this).try2SetPayPwd(new Response.Listener<PayPwdTry>() {
                    @Override
                    public void onResponse(PayPwdTry response) {
                        hideLoading();
                        // The response type decides between a bind-card dialog, a bind-phone
                        // dialog and opening the set-password page.
                        parseSetPayPwdResp(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        LogUtils.e("try2SetPayPwd error: " + error.getMessage());
                    }
                });
                VolleyManager.getInstance().addToRequestQueue(encryptJsonAuthRequest, TAG_VOLLEY_REQ);
            }
            break;
            case ACTION_MODIFY_PWD: {
                // Reached only from onPreferenceClick after its null check, and the field is never
                // set back to null, so the success callback can use mPaySettingsStatus directly.
                if (!networkAvailable(true)) {
                    return;
                }

                showLoading();
                EncryptJsonAuthRequest request = RequestManager.getInstance(this).try2ModifyPayPwd(new Response.Listener<PayPwdModification>() {
                    @Override
                    public void onResponse(PayPwdModification response) {
                        hideLoading();
                        // 假设修改密码时，手机号一定绑定，身份一定验证
                        mPaySettingsStatus.setIdentityVerified(true);
                        mPaySettingsStatus.setPhoneNumberBind(true);
                        go2ModifyPayPassword(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        // Errors only hide the dialog and log; the user gets no message.
                        LogUtils.e("try2ModifyPayPwd error: " + error.getMessage());
                    }
                });
                VolleyManager.getInstance().addToRequestQueue(request, TAG_VOLLEY_REQ);
            }
            break;
        }
    }

    /**
     * This hooks the home button of the action bar.
     * <p/>
     * This version implementation finishes the current activity.
     *
     * @param item The menu item that was selected.
     *
     * @return Return false to allow normal menu processing to proceed,
     * true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the item is still passed to super either way.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatsAssist.onPageStart(SettingPayActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, for example back from a hybrid page or the phone-binding screen, reload
        // the status so the title shows a newly set password.
        if (!isInitFromCreate) {
            loadPaySettingsStatus(ACTION_LOAD_STATUS);
        }
        isInitFromCreate = false;
        // Lifecycle calls reach the fingerprint-open manager only after its first creation in
        // onActivityResult.
        if (mFpOpenHelper != null) {
            mFpOpenHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFpOpenHelper != null) {
            mFpOpenHelper.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatsAssist.onPageStop(SettingPayActivity.class.getSimpleName());
        // The dialog is dropped only when it was showing; showLoading and hideLoading both handle
        // the null field that results.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (TextUtils.equals(preference.getKey(), getString(R.string.pref_key_pay_fingerprint))) {
            final SwitchPreference switchPreference = (SwitchPreference) preference;
            if ((boolean) newValue) {
                if (mPaySettingsStatus == null) {
                    Toast.makeText(this, getString(R.string.settings_pay_too_fast), Toast.LENGTH_SHORT).show();
                    return false;
                }

                LogUtils.d("try to enable pay by fingerprint");
                PayPwdUsageHelper.onEvent("event_click_to_enable_fingerprint");
                if (mPaySettingsStatus.isPayPasswordSet()) {
                    // 若设置了系统指纹功能，则先触发系统指纹功能
                    if (!(FingerprintHelper.isFpUseUnlock(this) && FingerprintHelper.hasEnrolledFingerprints(this))) {
                        // 若启用指纹支付，但系统指纹没启用，则直接提示启用中，跳转系统增加指纹页面
                        LogUtils.d("Disable fingerprint or no enrolled fingerprint");
                        Intent fpIntent = FingerprintHelper.createSystemFingerprintIntent(this);
                        startActivityForResult(fpIntent, REQUEST_CODE_ENABLE_FINGERPRINT);
                    } else {
                        go2SetPayFingerprint();
                    }
                } else {
                    go2SetPayPassword(null);
                }
            } else {
                switchPreference.setChecked(true);
                DialogUtils.showMessageDialog(this,
                        getString(R.string.settings_pay_disable_fingerprint_hint),
                        R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PayPwdUsageHelper.onEvent("event_click_to_disable_fingerprint");
                                // 请求关闭指纹功能
                                if (networkAvailable(true)) {
                                    // Local flag and switch change only when response.result is
                                    // true; a false result leaves both on.
                                    MzSoterServerRequestHelper.startCloseFpPayRequest(new Response.Listener<SimpleResponseModel>() {
                                        @Override
                                        public void onResponse(SimpleResponseModel response) {
                                            if (response.result) {
                                                MzSoterPrefData.setFpPayOpen(false);
                                                switchPreference.setChecked(false, true);
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            LogUtils.e("startCloseFpPayRequest error: " + error.getMessage());
                                            // Checked because this callback can arrive after the
                                            // activity has started finishing.
                                            if (!isFinishing()) {
                                                DialogUtils.showNetErrorDialog(SettingPayActivity.this);
                                            }
                                        }
                                    });
                                }
                            }
                        },
                        R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Guards both entries, since the set or modify choice below depends on the known password
        // state.
        if (mPaySettingsStatus == null) {
            Toast.makeText(this, getString(R.string.settings_pay_too_fast), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.equals(preference.getKey(), getString(R.string.pref_key_pay_password))) {
            if (mPaySettingsStatus.isPayPasswordSet()) {
                PayPwdUsageHelper.onEvent("event_click_to_modify_paypwd");
                loadPaySettingsStatus(ACTION_MODIFY_PWD);
            } else {
                PayPwdUsageHelper.onEvent("event_click_to_set_paypwd");
                loadPaySettingsStatus(ACTION_SET_PWD);
            }
            // True marks the click as handled only for the password entry.
            return true;
        }
        return false;
    }

    /**
     * Maps the server's type code to the next step: 2 opens a bind-bank-card dialog, 1 a
     * bind-phone dialog, and 3 opens the set-password page. Any other type does nothing, and the
     * loading dialog is already gone by then.
     */
    private void parseSetPayPwdResp(PayPwdTry payPwdTryResp) {
        switch (payPwdTryResp.getType()) {
            case 2:
                // 未绑卡
                mPaySettingsStatus.setIdentityVerified(false);
                PayPwdUsageHelper.onEvent("page_bind_bankcard_dialog");
                DialogUtils.showMessageDialog(this,
                        getString(R.string.settings_pay_security_hint_bankcard),
                        R.string.settings_pay_dialog_bind,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PayPwdUsageHelper.onEvent("event_pwd_click_to_bind_bankcard");
                                go2BindBankcard();
                            }
                        },
                        R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                break;
            case 1:
                // 未绑定手机号
                mPaySettingsStatus.setPhoneNumberBind(false);
                PayPwdUsageHelper.onEvent("page_bind_phone_dialog");
                DialogUtils.showMessageDialog(this,
                        getString(R.string.settings_pay_security_hint_phone),
                        R.string.settings_pay_dialog_bind,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 跳转到绑定手机号页面
                                PayPwdUsageHelper.onEvent("event_pwd_click_to_bind_phone");
                                // Opens the account user-info screen; the status reload in
                                // onResume picks up changes when the user returns.
                                CompatUtils.startUserInfoActivity(SettingPayActivity.this, TAG);
                            }
                        },
                        R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                break;
            case 3:
                // 可以设密
                mPaySettingsStatus.setPhoneNumberBind(true);
                mPaySettingsStatus.setIdentityVerified(true);
                go2SetPayPassword(payPwdTryResp);
                break;
            default:break;
        }
    }

    /**
     * Appends the UTF-8 URL-encoded body after the param marker. For example, the body {"a":1}
     * becomes %7B%22a%22%3A1%7D. If encoding throws, the base URL is returned without params; Java
     * always supports UTF-8, so that branch is not reached in practice.
     */
    private String generateEncodedUrl(String jsonBody) {
        String encodedUrl = PAY_PWD_SERVER_URL;
        try {
            encodedUrl = PAY_PWD_SERVER_URL + PAY_PWD_SERVER_URL_PARAM + URLEncoder.encode(jsonBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodedUrl;
    }

    /**
     * Built from the resource domain plus a fixed path and query naming the card list as source.
     */
    private String generateBindCardUrl() {
        StringBuilder bindBankCardUrl = new StringBuilder(getString(R.string.domain_jr));
        bindBankCardUrl.append("html/financial/bindBank.html?");
        bindBankCardUrl.append("from=cardlist&business=other");
        return bindBankCardUrl.toString();
    }

    private void go2BindBankcard() {
        LogUtils.d("go to bind bankcard");
        WalletHybridHelper.startHybridPage(this, generateBindCardUrl(), "", " ", PAY_PWD_SERVER_PAGE_NAME);
    }

    /**
     * Serializes the whole server response to JSON as the page parameter and adds
     * actionType=modify. The result is the base URL, "?params=", the encoded JSON, then
     * "&actionType=modify".
     */
    private void go2ModifyPayPassword(PayPwdModification payPwdModification) {
        LogUtils.d("go to modify pay password");
        // 跳转到操作修改支付密码的页面WebActivity
        String com = JSONObject.toJSONString(payPwdModification);
        String urlParam = generateEncodedUrl(com);
        StringBuilder url = new StringBuilder(urlParam);
        url.append("&");
        url.append("actionType=");
        url.append("modify");
        WalletHybridHelper.startHybridPage(this, url.toString(), "", " ", PAY_PWD_SERVER_PAGE_NAME);
    }

    /**
     * With a response, only its detail string is encoded and actionType=create is added. With
     * null, which comes from the fingerprint switch when no password exists, it first asks the
     * server through ACTION_SET_PWD. That path comes back here with a response only when the type
     * is 3.
     */
    private void go2SetPayPassword(PayPwdTry payPwdTryResp) {
        LogUtils.d("go to set pay password");
        // 跳转到操作设置支付密码的页面WebActivity
        if (payPwdTryResp != null) {
            String com = payPwdTryResp.getDetail();
            String urlParam = generateEncodedUrl(com);
            StringBuilder url = new StringBuilder(urlParam);
            url.append("&");
            url.append("actionType=");
            url.append("create");
            WalletHybridHelper.startHybridPage(this, url.toString(), "", " ", PAY_PWD_SERVER_PAGE_NAME);
        } else {
            loadPaySettingsStatus(ACTION_SET_PWD);
        }
    }

    private void go2SetPayFingerprint() {
        LogUtils.d("go to set pay fingerprint");
        // 系统指纹启用，则跳转到指纹验证设置，要求用户验证完成后才能启用
        Intent openFpIntent = new Intent(this, OpenFpPwdValidateActivity.class);
        startActivityForResult(openFpIntent, REQUEST_CODE_OPEN_FP_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 123:
                mAccountAssist.handleActivityResult(requestCode, resultCode, data);
                break;
            case REQUEST_CODE_ENABLE_FINGERPRINT:
                if (FingerprintHelper.isFpUseUnlock(this) && FingerprintHelper.hasEnrolledFingerprints(this)) {
                    go2SetPayFingerprint();
                } else {
                    LogUtils.w("Disable fingerprint or no enrolled fingerprint, ignore...");
                }
                break;
            case REQUEST_CODE_OPEN_FP_PAY:
                if (resultCode != RESULT_OK) {
                    return;
                }

                final String pwd = data.getStringExtra("pwd");
                if (mFpOpenHelper == null) {
                    mFpOpenHelper = new OpenFpValidateManager(this);
                    mFpOpenHelper.setResultListener(new OpenFpValidateManager.IOpenResultListener() {
                        @Override
                        public void onResult(boolean success) {
                            PayPwdUsageHelper.onEvent(success ? "event_enable_fingerprint_successful" : "event_enable_fingerprint_failed");
                            mFpPayEntrance.setChecked(MzSoterPrefData.isFpPayOpen(), true);
                        }
                    });
                }
                mFpOpenHelper.startOpen(pwd);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops account callbacks first, so a late token result does not start a new load on a
        // destroyed screen.
        mAccountAssist.cancel();

        // Drops every pending request queued with this activity's tag.
        VolleyManager.getInstance().removeRequestByTag(TAG_VOLLEY_REQ);
        // 缓存状态
        if (mPaySettingsStatus != null) {
            // Saves the latest status as JSON under the cache key; apply writes in the background,
            // and init reads it on the next visit.
            SharedPrefer.from(this).open("wallet_preference").edit().putString(KEY_STATUS_CACHE, JSONObject.toJSONString(mPaySettingsStatus)).apply();
        }
    }
}
