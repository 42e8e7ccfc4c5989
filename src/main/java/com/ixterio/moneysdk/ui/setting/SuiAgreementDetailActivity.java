package com.ixterio.moneysdk.ui.setting;

import android.os.Bundle;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;

/**
 * The user agreement's full text, opened from the agreement dialog.
 */
public class SuiAgreementDetailActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sui_agreement_detail);
        setTitleRes(R.string.money_agreement_title);
    }
}
