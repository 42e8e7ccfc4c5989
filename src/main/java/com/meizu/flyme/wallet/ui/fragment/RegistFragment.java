/*
 * Phone sign-up form built on AccountFormFragment. Its submit button checks the number, the code
 * and the password length, then asks the shared presenter to register with REGISTER_PHONE. The
 * base class handles the answer like a sign-in.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.mini.keeper.R;

/** Sign-up with the phone number, its SMS code and a password. */
public class RegistFragment extends AccountFormFragment {
    /** register type of a phone sign-up (3 is a Flyme account's) */
    static final int REGISTER_PHONE = 1;
    /**
     * Least password length in characters, also used by SMSFindPswFragment; a 5-character password
     * is refused and a 6-character one passes.
     */
    static final int MIN_PASSWORD = 6;

    private EditText mPassword;

    public static RegistFragment newInstance() {
        return new RegistFragment();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_regist;
    }

    @Override
    protected int getCodeType() {
        return CODE_REGISTER;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mPassword = rootView.findViewById(R.id.et_password);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String pwd = mPassword.getText().toString();
            if (!isPhone(getPhone())) {
                showToast(getString(R.string.text_phone_err));
            } else if (getCode().isEmpty() || pwd.length() < MIN_PASSWORD) {
                showToast(getString(R.string.text_pwd_or_code_empty));
            } else {
                mPresenter.register(getPhone(), getCode(), pwd, REGISTER_PHONE);
            }
        });
    }
}
