/*
 * Phone sign-in form built on AccountFormFragment. Its login button checks the number and that a
 * password or a code was typed, then calls the shared presenter with LOGIN_WAY_PHONE, and a
 * success answer reaches onSignedIn in the base class. setIsUnionLogin must be called before the
 * view is created, because the base reads the flag only when it builds the presenter.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.activity.login.RegistActivity;
import com.meizu.flyme.wallet.ui.activity.login.SelectFindPswActivity;
import com.mini.keeper.R;

/** Sign-in with the phone number and a password or an SMS code; links to sign-up, reset and the Flyme account. */
public class LoginFragment extends AccountFormFragment {
    /** loginWay of a phone sign-in (2 is the Flyme account's) */
    static final int LOGIN_WAY_PHONE = 1;

    private boolean mIsUnionLogin;
    private EditText mPassword;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    public void setIsUnionLogin(boolean isUnionLogin) {
        mIsUnionLogin = isUnionLogin;
    }

    @Override
    protected boolean isUnionLogin() {
        return mIsUnionLogin;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_login;
    }

    @Override
    protected int getCodeType() {
        return CODE_LOGIN;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mPassword = rootView.findViewById(R.id.et_password);
        rootView.findViewById(R.id.btn_login).setOnClickListener(v -> {
            String phone = getPhone();
            // Unlike the phone and the code, the password is not trimmed, so spaces count as part
            // of it.
            String pwd = mPassword.getText().toString();
            if (!isPhone(phone)) {
                showToast(getString(R.string.text_phone_err));
            } else if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(getCode())) {
                showToast(getString(R.string.text_pwd_or_code_empty));
            } else {
                mPresenter.login(LOGIN_WAY_PHONE, "", phone, pwd, getCode());
            }
        });
        rootView.findViewById(R.id.tv_register).setOnClickListener(v -> startActivity(new Intent(getContext(), RegistActivity.class)));
        rootView.findViewById(R.id.tv_find_password).setOnClickListener(v -> SelectFindPswActivity.start(getContext()));
        View mzLogin = rootView.findViewById(R.id.tv_mz_login);
        // The link shows only when CompatUtils.isFlymeOs() returns true; otherwise it is GONE and
        // takes no space.
        mzLogin.setVisibility(CompatUtils.isFlymeOs() ? View.VISIBLE : View.GONE);
        // The host must be LoginActivity; mzLogin(true) hands the sign-in over to it.
        mzLogin.setOnClickListener(v -> ((LoginActivity) getActivity()).mzLogin(true));
    }
}
