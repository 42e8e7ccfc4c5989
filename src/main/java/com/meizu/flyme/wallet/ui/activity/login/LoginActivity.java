/*
 * Runs the login screen: onCreate reads the launch extras into fields, initPresenter builds a
 * LoginPresenter from them, and loadData picks a Flyme account login, a one-key number login or
 * the manual LoginFragment. The presenter answers through the View callbacks, and each callback
 * starts the next step: questResult, then getMzAccountUsedResult, then login or register, then
 * loginResult or registerResult. Most failures fall back to userQuickLogin or replaceLogin. The
 * loading indicator and one-key token results go through mSafeHandler, whose messages come back to
 * handleMessage on this activity. A "unionLogin" result opens mSmyPage or MainActivity with the
 * tab extras, then finishes.
 */
package com.meizu.flyme.wallet.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.base.UUBaseContainerActivity;
import com.meizu.flyme.wallet.ui.fragment.BindPhoneFragment;
import com.meizu.flyme.wallet.ui.fragment.LoginFragment;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.util.ObtarelManager;
import com.meizu.flyme.wallet.util.sp.SpHelper;
import com.mini.keeper.R;
import com.umeng.umverify.model.UMTokenRet;

public class LoginActivity extends UUBaseContainerActivity implements LoginContract.View, Handler.Callback {
    public static final String EXTRA_KEY_SMY_PAGE = "extra_key_smy_page";
    public static final String EXTRA_KEY_UNION_LOGIN = "extra_key_union_login";
    private static final String TAG = LoginActivity.class.getSimpleName();
    private LoginFragment mLoginFragment;
    private LoginPresenter mLoginPresenter;

    private int mTabId;
    private boolean mIsClickBorrow;
    /**
     * Uses this activity as its callback, so every message sent here ends up in handleMessage. It
     * is nulled in onDestroy, which is why each send is null-checked.
     */
    private SafeHandler mSafeHandler = new SafeHandler(this);
    private AccountEntry mAccountEntry;
    /**
     * Filled from the "extra_key_date" extra; when true, loadData skips every automatic login and
     * shows the manual form.
     */
    private boolean mEnterPswLogin;
    private boolean mIsUnionLogin = false;

    /**
     * Stays empty unless the extra is given; a non-empty value makes a successful union login open
     * that page through ObtarelManager instead of MainActivity.
     */
    private String mSmyPage = "";

    /**
     * Creates the fragment lazily, then pushes the current union-login flag into it on every call.
     */
    public LoginFragment getLoginFragment() {
        if (mLoginFragment == null) {
            mLoginFragment = LoginFragment.newInstance();
        }
        if (mLoginFragment != null) {
            mLoginFragment.setIsUnionLogin(mIsUnionLogin);
        }
        return mLoginFragment;
    }

    public int getTabId() {
        return mTabId;
    }

    public String getSmyPage() {
        return mSmyPage;
    }

    public boolean isClickBorrow() {
        return mIsClickBorrow;
    }


    /**
     * Each shorter overload fills in defaults and ends at the six-argument version: tab -1, both
     * flags false, no page.
     */
    public static void start(Context context) {
        LoginActivity.start(context, -1, false);
    }

    public static void start(Context context, int tabId, boolean enterPswLogin) {
        LoginActivity.start(context, tabId, enterPswLogin, false);
    }

    public static void start(Context context, int tabId, boolean enterPswLogin, boolean isClickBorrow) {
        LoginActivity.start(context, tabId, enterPswLogin, isClickBorrow, false);
    }

    public static void start(Context context, int tabId, boolean enterPswLogin, boolean isClickBorrow, boolean isUnionLogin) {
        LoginActivity.start(context, tabId, enterPswLogin, isClickBorrow, isUnionLogin, "");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. tab_id is only added
     * when it is 0 or more, and the page only when it is non-empty. For example, start(ctx) sends
     * the three boolean extras, all false, and no tab_id. Exceptions from startActivity are logged
     * and swallowed.
     */
    public static void start(Context context, int tabId, boolean enterPswLogin, boolean isClickBorrow, boolean isUnionLogin, String smyPage) {
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (tabId >= 0) {
                intent.putExtra("tab_id", tabId);
            }
            intent.putExtra("tab_is_click_borrow", isClickBorrow);
            intent.putExtra("extra_key_date", enterPswLogin);
            intent.putExtra(EXTRA_KEY_UNION_LOGIN, isUnionLogin);
            if (!TextUtils.isEmpty(smyPage)) {
                intent.putExtra(EXTRA_KEY_SMY_PAGE, smyPage);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "start Exception : " + e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resets to defaults first, so any missing extra leaves -1, false or "" in place.
        mTabId = -1;
        mIsClickBorrow = false;
        final Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("tab_id")) {
                mTabId = intent.getIntExtra("tab_id", -1);
            }
            if (intent.hasExtra("extra_key_date")) {
                mEnterPswLogin = intent.getBooleanExtra("extra_key_date", false);
            }
            if (intent.hasExtra("tab_is_click_borrow")) {
                mIsClickBorrow = intent.getBooleanExtra("tab_is_click_borrow", false);
            }
            if (intent.hasExtra(EXTRA_KEY_UNION_LOGIN)) {
                mIsUnionLogin = intent.getBooleanExtra(EXTRA_KEY_UNION_LOGIN, false);
            }
            if (intent.hasExtra(EXTRA_KEY_SMY_PAGE)) {
                mSmyPage = intent.getStringExtra(EXTRA_KEY_SMY_PAGE);
            }
        }
        // The fields are filled before super.onCreate, so any hook the base class runs from there
        // already sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initPresenter() {
        // The presenter gets the union flag and tab id, so onCreate must have parsed the extras
        // first.
        mLoginPresenter = new LoginPresenter(mContext, this, mIsUnionLogin);
        mLoginPresenter.setTabId(mTabId);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces what getIntent returns; the fields parsed in onCreate are not re-read here.
        setIntent(intent);
        initView();
    }

    @Override
    protected void loadData(boolean isFromOther) {
        // Tries automatic login only when password login wasn't requested and SPUtils.isExit is
        // false. On Flyme OS it uses the account token; elsewhere it shows loading and tries
        // one-key login.
        if (!mEnterPswLogin && !SPUtils.isExit(mContext)) {
            if(CompatUtils.isFlymeOs()){
                mzLogin(false);
            }else{
                if (mSafeHandler != null) {
                    mSafeHandler.sendEmptyMessage(1);
                }
                userQuickLogin();
            }
        } else {
            replaceLogin();
        }
    }

    /**
     * Shows loading, then asks the presenter for the Flyme token; the answer arrives in
     * questResult with type "get_mz". Without a presenter or off Flyme OS, the loading is hidden
     * again at once.
     */
    public void mzLogin(boolean isUserCheck) {
        if (mSafeHandler != null) {
            mSafeHandler.sendEmptyMessage(1);
        }
        if (mLoginPresenter != null && CompatUtils.isFlymeOs()) {
            mLoginPresenter.getMzToken(true, isUserCheck);
        } else {
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Needs mLoginPresenter to be set, so it only works between initPresenter and onDestroy. When
     * checkUmVerify passes, takeNumber's answer comes back through getUmVerifyStatus. Otherwise it
     * hides loading and shows the manual form.
     */
    public void userQuickLogin() {
        if (mLoginPresenter.checkUmVerify()) {
            mLoginPresenter.takeNumber();
        } else {
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(2);
            }

            replaceLogin();
        }
    }

    @Override
    public synchronized void getUmVerifyStatus(boolean result, final UMTokenRet tokenObject, String msg, String token) {
        if (null != mSafeHandler) {
            mSafeHandler.sendEmptyMessage(2);
            Message msg1 = new Message();
            msg1.obj = tokenObject;
            msg1.what = 0;
            mSafeHandler.sendMessage(msg1);
        }
    }

    // 0: one-key login token result, 1: show loading, 2: hide loading
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                UMTokenRet tokenRet = (UMTokenRet) msg.obj;
                // A missing token drops straight to the manual form.
                if (null == tokenRet) {
                    replaceLogin();
                    return false;
                }
                String code = tokenRet.getCode();
                // Maps the result code string to a local index; any code not listed keeps -1 and
                // takes the default branch.
                int i = -1;
                switch (code) {
                    case "600000":
                        i = 2;
                        break;
                    case "700000":
                        i = 0;
                        break;
                    case "600001":
                        i = 3;
                        break;
                    case "700001":
                        i = 1;
                        break;
                    case "600017":
                        i = 4;
                        break;
                    default:
                        break;
                }

                // For example, "600000" gives 2: it is reported and the token goes to quickLogin.
                // "700000" gives 0 and finishes the activity. "700001" gives 1 and opens the
                // manual form. Cases 3 and 4 only report and leave the screen as it is.
                switch (i) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        ReportCardUtils.report("mz_report_quick_login_other_login_click");
                        replaceLogin();
                        break;
                    case 2:
                        ReportCardUtils.report("mz_report_quick_login_login_click");
                        quickLogin(tokenRet);
                        break;
                    case 3:
                        ReportCardUtils.report("mz_report_quick_login");
                        break;
                    case 4:
                        ReportCardUtils.report("mz_report_quick_login_status", "失败:AppID Secret解析失败");
                        break;
                    default:
                        // Reports the token's message when it has one; otherwise the code itself,
                        // so code "123" with no message reports " login==default 123".
                        ReportCardUtils.report("mz_report_quick_login_status", "失败:" + (!TextUtils.isEmpty(tokenRet.getMsg()) ? tokenRet.getMsg() : (" login==default " + tokenRet.getCode())));
                        replaceLogin();
                        break;
                }

                break;
            case 1:
                showOrHideLoading(true, getString(R.string.text_wait));
                break;
            case 2:
                showOrHideLoading(false);
                break;
        }
        return false;
    }

    /**
     * Shows loading again and passes just the token string to the presenter; the outcome comes
     * back through loginResult.
     */
    private void quickLogin(UMTokenRet tokenRet) {
        if (mSafeHandler != null) {
            mSafeHandler.sendEmptyMessage(1);
        }
        if (null != mLoginPresenter) {
            mLoginPresenter.quickLogin(tokenRet.getToken());
        }

    }

    @Override
    public void loginResult(boolean result, String type, UserInfo data, String msg) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Log.e("loginResult: loginResult " + type);
        if (type.equals("unionLogin")) {
            Log.e("===================联合登录");
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(2);
            }
            ReportCardUtils.report("mz_report_quick_login_status", "成功");
            if (!TextUtils.isEmpty(mSmyPage)) {
                // Opens the page from whatever activity AppManager reports as current, not
                // necessarily this one.
                ObtarelManager.openPage(AppManager.getInstance().getCurrentActivity(), mSmyPage);
            } else {
                Intent intent = new Intent(mContext, MainActivity.class);
                if (mTabId >= 0) {
                    intent.putExtra("tab_id", mTabId);
                }
                intent.putExtra("tab_is_click_borrow", mIsClickBorrow);
                startActivity(intent);
            }
            finish();
        } else if (!result) {
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(2);
            }
            showToast(TextUtils.isEmpty(msg) ? getString(R.string.text_login_err) : msg);
            // Only quick-login failures are reported, with the server message appended.
            if (!TextUtils.isEmpty(type) && type.equals("quickLogin")) {
                ReportCardUtils.report("mz_report_quick_login_status", "失败:" + msg);
            }
        }
    }

    @Override
    public void queryUserInfoResult(boolean result, UserInfo data, String msg) {

    }

    @Override
    public void registerResult(boolean result, String type, UserInfo data, String msg) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Log.e("registerResult: register " + type);
        if (type.equals("unionLogin")) {
            Log.e("===================联合登录");
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(2);
            }
            if (!TextUtils.isEmpty(mSmyPage)) {
                ObtarelManager.openPage(AppManager.getInstance().getCurrentActivity(), mSmyPage);
            } else {
                Intent intent = new Intent(mContext, MainActivity.class);
                if (mTabId >= 0) {
                    intent.putExtra("tab_id", mTabId);
                }
                intent.putExtra("tab_is_click_borrow", mIsClickBorrow);
                startActivity(intent);
            }
            finish();
        } else if (!result) {
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessage(2);
            }
            userQuickLogin();
        }

    }

    @Override
    public void questResult(boolean result, String type, Object data, String msg) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (type.equals("get_mz")) {
            if (result && data != null && data instanceof AccountEntry) {
                mAccountEntry = (AccountEntry) data;
                SPUtils.setMzAccount((AccountEntry) data);
                mLoginPresenter.isMzUsed(mAccountEntry.userId, mAccountEntry.phone);
            } else {
                userQuickLogin();
            }
        } else {
            if (result) {
                mLoginPresenter.convenientLogin();
            } else {
                if (mSafeHandler != null) {
                    mSafeHandler.sendEmptyMessage(2);
                }
                this.replaceLogin();
            }
        }
    }

    /**
     * Skips the replace when the fragment is already added, so several failing callbacks in a row
     * don't re-add it.
     */
    public void replaceLogin() {
        if (!getLoginFragment().isAdded()) {
            replaceFragment(getLoginFragment());
        }
    }

    @Override
    public void getMzAccountUsedResult(boolean result, boolean isUsed, String msg) {
        if (result) {
            if (isUsed) {
                mLoginPresenter.login(2, "", mAccountEntry.userId, "", "");
            } else if (TextUtils.isEmpty(mAccountEntry.phone)) {
                if (mSafeHandler != null) {
                    mSafeHandler.sendEmptyMessage(2);
                }
                replaceFragment(BindPhoneFragment.newInstance());
            } else {
                mLoginPresenter.register(mAccountEntry.phone, "", "", 3);
            }
        } else {
            userQuickLogin();
        }
    }

    @Override
    public void getPhoneUsedResult(boolean result, boolean used, String msg) {

    }

    @Override
    public void sendCodeResult(boolean result, String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 123: {
                if (null != mLoginPresenter && null != mLoginPresenter.mAccountAssist) {
                    mLoginPresenter.mAccountAssist.handleActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog only when the activity is really finishing, so it is not left
        // attached to a dead window.
        if (isFinishing()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginPresenter != null) {
            mLoginPresenter.destroy();
            mLoginPresenter = null;
        }
        if (mSafeHandler != null) {
            // Drops any queued loading or token messages so none reach handleMessage after
            // destruction.
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SpHelper.tryHackActiviyTHread();
    }
}
