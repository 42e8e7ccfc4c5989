/*
 * Password reset by SMS code, built on AccountFormFragment. newInstance puts the title and the
 * choice to show the other-ways link into the arguments, and initView applies them and wires the
 * submit button. The button checks the number, the code and the password length shared with
 * RegistFragment, then calls the presenter's resetPwd. The answer comes back through questResult,
 * which finishes the activity on success.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.flyme.wallet.ui.activity.login.SelectFindPswActivity;
import com.mini.keeper.R;

/** A new password set with the phone number's SMS code; optionally a link to the other ways. */
public class SMSFindPswFragment extends AccountFormFragment {
    private static final String ARG_SHOW_OTHER = "show_other_type";
    private static final String ARG_TITLE = "title";
    /** resetPwd's first argument for a reset by SMS code */
    static final int RESET_BY_SMS = 1;

    private EditText mPassword;

    public static SMSFindPswFragment newInstance(boolean isShowOtherType, String title) {
        SMSFindPswFragment fragment = new SMSFindPswFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_OTHER, isShowOtherType);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_sms_find_psw;
    }

    @Override
    protected int getCodeType() {
        return CODE_RESET;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Falls back to an empty Bundle, so with no arguments the layout's title stays and the
        // link is hidden.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String title = args.getString(ARG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
        }
        View other = rootView.findViewById(R.id.tv_other_type);
        other.setVisibility(args.getBoolean(ARG_SHOW_OTHER) ? View.VISIBLE : View.GONE);
        other.setOnClickListener(v -> SelectFindPswActivity.start(getContext()));
        mPassword = rootView.findViewById(R.id.et_password);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String pwd = mPassword.getText().toString();
            if (!isPhone(getPhone())) {
                showToast(getString(R.string.text_phone_err));
            } else if (getCode().isEmpty() || pwd.length() < RegistFragment.MIN_PASSWORD) {
                showToast(getString(R.string.text_pwd_or_code_empty));
            } else {
                mPresenter.resetPwd(RESET_BY_SMS, getPhone(), pwd, getCode());
            }
        });
    }

    @Override
    public void questResult(boolean isSuccess, String token, Object data, String msg) {
        // questResult can answer several requests and the token names which one, so only the
        // resetPwd answer is handled here.
        if (!"resetPwd".equals(token)) {
            return;
        }
        if (isSuccess) {
            showToast(getString(R.string.text_reset_pwd_ok));
            // The fragment may already be detached when the answer arrives.
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            showToast(TextUtils.isEmpty(msg) ? getString(R.string.text_reset_pwd_err) : msg);
        }
    }
}
