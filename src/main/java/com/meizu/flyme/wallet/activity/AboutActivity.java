/*
 * Shows the about screen and wires up its two tappable views. One opens the dialer with the
 * customer service number. The other opens the service agreement address in a hybrid page, with
 * its title and a fixed page tag.
 */
package com.meizu.flyme.wallet.activity;

import android.os.Bundle;
import android.view.View;

import com.meizu.flyme.wallet.base.activity.WalletBaseActivity;
import com.meizu.flyme.wallet.hybrid.WalletHybridHelper;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.IntentUtil;

public class AboutActivity extends WalletBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.customer_call_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from a string resource, so changing it needs no code change.
                startActivity(IntentUtil.getDialNumberIntent(getString(R.string.customer_service_number)));
            }
        });
        findViewById(R.id.tv_agreement_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletHybridHelper.startHybridPage(AboutActivity.this,getString(R.string.wallet_service_agreement_url), "", getString(R.string.wallet_service_agreement_title),"page_finance_agreement");
            }

        });

    }
}
