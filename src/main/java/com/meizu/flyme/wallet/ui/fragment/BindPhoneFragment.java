package com.meizu.flyme.wallet.ui.fragment;

import android.view.View;

import com.mini.keeper.R;

/** A Flyme account without a phone number binds one (its SMS code proves it) and is signed up with it. */
public class BindPhoneFragment extends AccountFormFragment {
    /** register type of a Flyme account */
    static final int REGISTER_FLYME = 3;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected int getCodeType() {
        return CODE_BIND;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(v -> {
            if (!isPhone(getPhone())) {
                showToast(getString(R.string.text_phone_err));
            } else if (getCode().isEmpty()) {
                showToast(getString(R.string.text_pwd_or_code_empty));
            } else {
                mPresenter.register(getPhone(), getCode(), "", REGISTER_FLYME);
            }
        });
    }
}
