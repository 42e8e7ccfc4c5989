/*
 * Resets the transaction password through two server calls. Tapping the code button sends the
 * stored phone number with type 2, and on success blocks the button for a 60-second countdown.
 * Tapping OK checks the inputs locally in a fixed order, then sends phone, ID card, code and new
 * password with resetPwd 2. Both requests append to the common parameter string, encode the whole
 * string with sign, time out after 10 seconds, and re-enable their button on any failure. A
 * success answer has resp_status "1000"; on the reset it closes the activity.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.module.BaseBean;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.PswCheckUtil;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;
import com.mini.keeper.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Resets the six-digit transaction password: the user proves who they are with their ID card
 * number and a code sent to their phone, then sets a new password that is not too simple.
 */
public class SettingsResetTransactionFragment extends BaseFragment {
    /** Code type and reset type of the transaction password on the server. */
    static final int TYPE_TRANSACTION_PWD = 2;

    EditText mEtInputPwd;
    TextView mTvShowOrHidePwd;
    TextView mTvPhoneNumber;
    EditText mEtVerifyCode;
    TextView mTvGetVerificationCode;
    TextView mTvName;
    EditText mEtIdentityCard;
    TextView mBtnOk;

    private boolean mShowPwd;
    private CountDownTimer mTimer;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_settings_reset_transaction;
    }

    @Override
    protected void initView(View rootView) {
        String name = SPUtils.getNikeName(getContext());
        // Falls back to the stored user id when no nickname is saved, so the name line is never
        // left blank for a known user.
        mTvName.setText(TextUtils.isEmpty(name) ? SPUtils.getUserId(getContext()) : name);
        mTvPhoneNumber.setText(maskPhone(SPUtils.getPhone(getContext())));
        mTvShowOrHidePwd.setOnClickListener(v -> {
            mShowPwd = !mShowPwd;
            mEtInputPwd.setTransformationMethod(mShowPwd ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            mTvShowOrHidePwd.setText(mShowPwd ? R.string.card_hide_pwd : R.string.card_show_pwd);
        });
        mTvGetVerificationCode.setOnClickListener(v -> sendCode());
        mBtnOk.setOnClickListener(v -> submit());
    }

    @Override
    protected void onFragmentResume(boolean isRefreshed) {
    }

    /** Keeps the first three and last four digits: 13812345678 shows as 138****5678. */
    static String maskPhone(String phone) {
        // A null or shorter value is shown as it is; a 7-digit number such as 1234567 becomes
        // 123****4567, so every digit is still visible around the four stars.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** The reason the input cannot be sent, or null when it can. */
    String checkInput(String idCard, String code, String pwd) {
        // Only the length is checked, 15 or 18 characters; the characters themselves are not.
        if (TextUtils.isEmpty(idCard) || !(idCard.length() == 15 || idCard.length() == 18)) {
            return getString(R.string.card_err_id_card);
        }
        if (TextUtils.isEmpty(code)) {
            return getString(R.string.card_err_code);
        }
        // The password is not trimmed by submit, so a leading or trailing space fails this
        // six-digit check.
        if (pwd == null || !pwd.matches("\\d{6}")) {
            return getString(R.string.card_err_pwd_length);
        }
        // Runs only after the six-digit rule has passed, so both simplicity checks always get six
        // digits.
        if (PswCheckUtil.isPasswordTooSimple1(pwd) || PswCheckUtil.isPasswordTooSimple2(pwd)) {
            return getString(R.string.card_err_pwd_simple);
        }
        return null;
    }

    private void sendCode() {
        // The phone comes from stored preferences, not from a field, so the code goes to the
        // number shown masked above.
        StringBuilder builder = BasePresenter.getDefaultBuild(getContext())
                .append("&phone=").append(SPUtils.getPhone(getContext()))
                .append("&type=").append(TYPE_TRANSACTION_PWD);
        // Disabled before the request so a second tap cannot send another code; it stays disabled
        // on success until the countdown ends.
        mTvGetVerificationCode.setEnabled(false);
        RetrofitFactory.getRetrofit().create(Api.class).sendVerificationCode(sign(builder))
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(bean -> {
                    if (isOk(bean)) {
                        startCountDown();
                    } else {
                        mTvGetVerificationCode.setEnabled(true);
                        // The server's own message is shown when the status is not "1000".
                        ToastUtils.showShort(bean.getResp_info());
                    }
                }, throwable -> {
                    // A timeout or network error also re-enables the button so the user can ask
                    // again.
                    mTvGetVerificationCode.setEnabled(true);
                    ToastUtils.showShort(getString(R.string.no_network_no_content_tips));
                });
    }

    private void startCountDown() {
        // Runs 60 seconds, ticking once a second; the button stays disabled throughout.
        mTimer = new CountDownTimer(60_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 59999 ms left shows as 59.
                mTvGetVerificationCode.setText(getString(R.string.card_code_wait, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mTvGetVerificationCode.setEnabled(true);
                mTvGetVerificationCode.setText(R.string.card_get_code);
            }
        }.start();
    }

    private void submit() {
        String idCard = mEtIdentityCard.getText().toString().trim();
        String code = mEtVerifyCode.getText().toString().trim();
        String pwd = mEtInputPwd.getText().toString();
        // Checks stop at the first failure, so only one message is shown per tap.
        String error = checkInput(idCard, code, pwd);
        if (error != null) {
            ToastUtils.showShort(error);
            return;
        }
        StringBuilder builder = BasePresenter.getDefaultBuild(getContext())
                .append("&resetPwd=").append(TYPE_TRANSACTION_PWD)
                .append("&phone=").append(SPUtils.getPhone(getContext()))
                .append("&idCard=").append(idCard)
                .append("&code=").append(code)
                .append("&pwd=").append(pwd);
        // Disabled while the request runs so the reset is not sent twice; both outcomes enable it
        // again.
        mBtnOk.setEnabled(false);
        RetrofitFactory.getRetrofit().create(Api.class).resetPwd(sign(builder))
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(bean -> {
                    mBtnOk.setEnabled(true);
                    if (isOk(bean)) {
                        ToastUtils.showShort(getString(R.string.card_pwd_reset_done));
                        if (getActivity() != null) {
                            // The activity may already be gone when the answer arrives, hence the
                            // null check before finishing.
                            getActivity().finish();
                        }
                    } else {
                        ToastUtils.showShort(bean.getResp_info());
                    }
                }, throwable -> {
                    mBtnOk.setEnabled(true);
                    ToastUtils.showShort(getString(R.string.no_network_no_content_tips));
                });
    }

    private static String sign(StringBuilder builder) {
        // The whole query string, including the plain password, is encoded as one value before it
        // is sent.
        return Aes.encode(builder.toString(), "YOUR_AES_KEY");
    }

    private static boolean isOk(BaseBean bean) {
        // A null answer counts as failure, so callers can read resp_info only on the non-null
        // path; a null bean in the else branch would still throw there.
        return bean != null && "1000".equals(bean.getResp_status());
    }

    @Override
    public void onDestroyView() {
        if (mTimer != null) {
            // The timer is cancelled before the views go away, since onTick and onFinish write to
            // the code button.
            mTimer.cancel();
        }
        super.onDestroyView();
    }
}
