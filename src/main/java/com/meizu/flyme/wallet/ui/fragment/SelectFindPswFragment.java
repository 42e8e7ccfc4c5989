/*
 * Shows the ways to reset a password. The SMS choice opens SMSFindPswActivity with the SMS title
 * and the other-ways link hidden, then closes this screen.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.view.View;

import com.meizu.flyme.wallet.ui.activity.login.SMSFindPswActivity;
import com.mini.keeper.R;

/** The ways to get a new password: by the phone's SMS code. */
public class SelectFindPswFragment extends com.meizu.flyme.wallet.ui.base.BaseFragment {

    public static SelectFindPswFragment newInstance() {
        return new SelectFindPswFragment();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_select_find_psw;
    }

    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.tv_find_by_sms).setOnClickListener(v -> {
            // false hides the link in the next screen, so it cannot lead back to this chooser.
            SMSFindPswActivity.newInstance(getContext(), false, getString(R.string.text_find_by_sms));
            // Finished so that going back from the reset screen does not return here.
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onFragmentResume(boolean isRefreshed) {
    }
}
