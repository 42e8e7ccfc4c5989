/*
 * Hosts the SMS password-recovery screen. Two extras carry a show-other-types flag and a title
 * into SMSFindPswFragment. They are read on creation and again on every new intent, and each
 * initView call swaps in a fresh fragment built from them.
 */
package com.meizu.flyme.wallet.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.flyme.wallet.ui.base.UUBaseContainerActivity;
import com.meizu.flyme.wallet.ui.fragment.SMSFindPswFragment;

public class SMSFindPswActivity extends UUBaseContainerActivity {

    private boolean mIsShowOtherType;
    private String mTitle;

    public static void newInstance(Context context, boolean isShowOtherType, String title) {
        context.startActivity(getIntent(context, isShowOtherType, title));
    }

    /**
     * Builds the launch intent on its own so callers can also start it for a result; the title may
     * be null, and the flag defaults to false when absent.
     */
    public static Intent getIntent(Context context, boolean isShowOtherType, String title) {
        Intent intent = new Intent(context, SMSFindPswActivity.class);
        intent.putExtra("extra_key_date", isShowOtherType);
        intent.putExtra("extra_key_date1", title);
        return intent;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras before rebuilding, so the new fragment reflects the latest intent.
        initParam(intent);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parsed before super.onCreate so the fields are set before any base-class setup runs.
        initParam(getIntent());
        super.onCreate(savedInstanceState);

    }

    private void initParam(Intent intent) {
        mIsShowOtherType = intent.getBooleanExtra("extra_key_date", false);
        mTitle = intent.getStringExtra("extra_key_date1");
    }

    @Override
    protected void initView() {
        super.initView();
        replaceFragment(SMSFindPswFragment.newInstance(mIsShowOtherType, mTitle));
    }
}
