/*
 * Shows the loan list layout under a translucent status bar and reports page start and stop to the
 * usage-stats wrapper. Events are keyed by the runtime simple class name, set in onCreate, which
 * Android runs before onStart, so the first event already has a name.
 */
package com.meizu.flyme.wallet.loan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.StatusbarColorUtils;

public class LoanListActivity extends AppCompatActivity {

    private static final String TAG = "LoanListActivity";

    /**
     * Comes from getClass(), so a subclass reports under its own name, not LoanListActivity.
     */
    protected String mSimpleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarColorUtils.setTranslucentStatus(this, true);
        setContentView(R.layout.activity_loan_list);

        mSimpleName = getClass().getSimpleName();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WalletPluginWrapperFactory.getsUsageStatsWrapper().onPageStart(mSimpleName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WalletPluginWrapperFactory.getsUsageStatsWrapper().onPageStop(mSimpleName);
    }
}
