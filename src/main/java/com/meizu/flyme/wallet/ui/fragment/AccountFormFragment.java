/*
 * Shared base of the phone-number account forms. initView builds a LoginPresenter and wires the
 * send-code button, which checks the number, disables itself and asks the presenter for a code of
 * the subclass's getCodeType. The presenter answers through the LoginContract.View callbacks.
 * sendCodeResult either re-enables the button or starts a count-down that re-enables it later, and
 * a login or register success leads to onSignedIn, which opens the next page and finishes the
 * activity. Subclasses call super.initView first so the presenter and fields exist before their
 * own buttons use them, and onDestroy stops the timer and the presenter.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.ObtarelManager;
import com.mini.keeper.R;
import com.umeng.umverify.model.UMTokenRet;

/**
 * The account forms' common part (sign-in, sign-up, phone binding, password reset): the phone and
 * code fields with the send-code count-down, and the own LoginPresenter whose answers come back
 * here. The subclasses take the answers they need.
 */
abstract class AccountFormFragment extends BaseFragment implements LoginContract.View {
    /** sendVerificationCode types */
    static final int CODE_LOGIN = 1, CODE_REGISTER = 2, CODE_RESET = 3, CODE_BIND = 4;
    /**
     * Sixty seconds in milliseconds; the timer ticks every 1000 ms, so the button counts the
     * seconds down from about 60.
     */
    private static final long CODE_WAIT = 60 * 1000L;

    /**
     * Created in initView, so it is null until then; onDestroy checks for that.
     */
    protected LoginPresenter mPresenter;
    protected EditText mPhone;
    protected EditText mCode;
    protected TextView mSendCode;
    /**
     * Set only after a successful send, so it stays null if no code was ever sent; onDestroy
     * allows for that.
     */
    private CountDownTimer mTimer;

    /**
     * Passed to the LoginPresenter constructor in initView; LoginFragment overrides it with its
     * own flag.
     */
    protected boolean isUnionLogin() {
        return false;
    }

    /** The code type that the send-code button asks for. */
    protected abstract int getCodeType();

    @Override
    protected void initView(View rootView) {
        // isUnionLogin() is read only here, so a subclass must set its flag before the view is
        // built.
        mPresenter = new LoginPresenter(getContext(), this, isUnionLogin());
        mPhone = rootView.findViewById(R.id.et_phone);
        mCode = rootView.findViewById(R.id.et_code);
        mSendCode = rootView.findViewById(R.id.tv_send_code);
        mSendCode.setOnClickListener(v -> {
            String phone = getPhone();
            if (!isPhone(phone)) {
                showToast(getString(R.string.text_phone_err));
                return;
            }
            // Kept disabled until sendCodeResult answers, so repeated taps cannot ask for several
            // codes at once.
            mSendCode.setEnabled(false);
            mPresenter.sendVerificationCode(phone, getCodeType());
        });
    }

    @Override
    protected void onFragmentResume(boolean isRefreshed) {
    }

    protected String getPhone() {
        return mPhone.getText().toString().trim();
    }

    protected String getCode() {
        return mCode.getText().toString().trim();
    }

    /**
     * The whole string must be a 1 followed by exactly ten digits; 12 digits or a leading 0 fail.
     * getPhone has already trimmed the spaces.
     */
    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    @Override
    public void sendCodeResult(boolean isSuccess, String msg) {
        // On failure the button turns on again at once, and the server's message is shown, or the
        // default text when the message is empty.
        if (!isSuccess) {
            mSendCode.setEnabled(true);
            showToast(TextUtils.isEmpty(msg) ? getString(R.string.text_send_code_err) : msg);
            return;
        }
        // The button stays disabled for the whole count-down; onFinish restores it and its label.
        mTimer = new CountDownTimer(CODE_WAIT, 1000) {
            @Override
            public void onTick(long left) {
                // left is in milliseconds, so 42500 ms left shows 42.
                mSendCode.setText(getString(R.string.text_send_code_wait, left / 1000));
            }

            @Override
            public void onFinish() {
                mSendCode.setEnabled(true);
                mSendCode.setText(R.string.text_send_code);
            }
        }.start();
    }

    /** Signed in: the page that the sign-in was for (or the home, with its tab), then this screen closes. */
    protected void onSignedIn() {
        // The fragment may already be detached when the answer arrives; then nothing is opened or
        // finished.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A non-empty page from LoginActivity wins, and that page opens instead of the home
        // screen.
        if (activity instanceof LoginActivity && !TextUtils.isEmpty(((LoginActivity) activity).getSmyPage())) {
            ObtarelManager.openPage(activity, ((LoginActivity) activity).getSmyPage());
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            if (activity instanceof LoginActivity) {
                LoginActivity login = (LoginActivity) activity;
                // A negative tab id means none was given, so the home screen keeps its default
                // tab.
                if (login.getTabId() >= 0) {
                    intent.putExtra(MainActivity.EXTRA_TAB_ID, login.getTabId());
                }
                intent.putExtra(MainActivity.EXTRA_CLICK_BORROW, login.isClickBorrow());
            }
            startActivity(intent);
        }
        // The activity is finished in both branches, so the sign-in screen does not stay under the
        // page just opened.
        activity.finish();
    }

    @Override
    public void loginResult(boolean isSuccess, String token, UserInfo userInfo, String errorMsg) {
        if (isSuccess) {
            onSignedIn();
        } else {
            showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.text_login_err) : errorMsg);
        }
    }

    @Override
    public void registerResult(boolean isSuccess, String token, UserInfo userInfo, String msg) {
        // A sign-up success is handled like a sign-in, so the user goes on through onSignedIn.
        loginResult(isSuccess, token, userInfo, msg);
    }

    /**
     * Empty here; SMSFindPswFragment overrides it to handle the reset answer.
     */
    @Override
    public void questResult(boolean isSuccess, String token, Object data, String msg) {
    }

    @Override
    public void getUmVerifyStatus(boolean isSuccess, UMTokenRet umTokenRet, String product, String errorMsg) {
    }

    @Override
    public void getPhoneUsedResult(boolean isSuccess, boolean isPhone, String msg) {
    }

    @Override
    public void getMzAccountUsedResult(boolean isSuccess, boolean isUsed, String msg) {
    }

    @Override
    public void queryUserInfoResult(boolean isSuccess, UserInfo userInfo, String msg) {
    }

    @Override
    public void onDestroy() {
        // Cancelled so onTick and onFinish no longer touch mSendCode after the fragment is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
