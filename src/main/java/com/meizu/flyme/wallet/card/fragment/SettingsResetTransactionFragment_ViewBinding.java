/*
 * Binds eight view fields of a SettingsResetTransactionFragment to views in a layout, then clears
 * them again. The constructor looks up each view by id under the given root and casts it to the
 * field's type. unbind nulls those same fields and the stored target, so it can succeed only once
 * per binding.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mini.keeper.R;

public class SettingsResetTransactionFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind, where null marks the bindings as cleared.
     */
    private SettingsResetTransactionFragment target;

    public SettingsResetTransactionFragment_ViewBinding(SettingsResetTransactionFragment target, View source) {
        this.target = target;
        // Throws if the id is absent or the view has another type; the quoted text names the field
        // in that error.
        target.mEtInputPwd = Utils.findRequiredViewAsType(source, R.id.et_input_new_pwd, "field 'mEtInputPwd'", EditText.class);
        target.mTvShowOrHidePwd = Utils.findRequiredViewAsType(source, R.id.tv_show_pwd, "field 'mTvShowOrHidePwd'", TextView.class);
        target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
        target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_input_verification_code, "field 'mEtVerifyCode'", EditText.class);
        // This id comes from com.bratetra.credit.R, while most other ids here use
        // com.mini.keeper.R.
        target.mTvGetVerificationCode = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.tv_get_verification_code, "field 'mTvGetVerificationCode'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvName'", TextView.class);
        target.mEtIdentityCard = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.et_identity_card, "field 'mEtIdentityCard'", EditText.class);
        target.mBtnOk = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsResetTransactionFragment target = this.target;
        // A second unbind call ends here, because the first call set target to null.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mEtInputPwd = null;
            target.mTvShowOrHidePwd = null;
            target.mTvPhoneNumber = null;
            target.mEtVerifyCode = null;
            target.mTvGetVerificationCode = null;
            target.mTvName = null;
            target.mEtIdentityCard = null;
            target.mBtnOk = null;
        }
    }
}
