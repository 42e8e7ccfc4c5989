/*
 * Entry points other code uses to reach wallet screens. Factory methods hand out new loan, finance
 * and insurance fragments, and launch helpers open activities in a new task. Launch failures are
 * caught, and for the loan list they are logged.
 */
package com.meizu.flyme.wallet.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.meizu.flyme.wallet.fragment.WalletFinanceFragment;
import com.meizu.flyme.wallet.fragment.WalletInsuranceFragment;
import com.meizu.flyme.wallet.fragment.WalletLoanFragment;
import com.meizu.flyme.wallet.loan.activity.LoanListActivity;
import com.meizu.flyme.wallet.plugin.activity.MainActivity;

/**
 * 钱包插件对外提供调用类
 */

public class WalletPluginHelper {

    private static final String TAG = WalletPluginHelper.class.getSimpleName();

    public static void init() {
    }

    /**
     * Each call builds a new fragment instance, so callers never share one.
     */
    public static final Fragment getLoanFragment() {
        return new WalletLoanFragment();
    }

    public static final Fragment getFinanceFragment() {
        return new WalletFinanceFragment();
    }

    public static final Fragment getInsuranceFragment() {
        return new WalletInsuranceFragment();
    }

    /*Launch default activity*/
    public static final void startTestActivity(Activity activity) {
        try {
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is added; any
            // exception from the launch is swallowed without logging.
            Intent intent = new Intent(activity.getApplicationContext(),
                    MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static final void startLoanListActivity(Activity activity) {
        // A null activity is ignored; otherwise the launch goes through the Context overload with
        // the application context.
        if(activity != null)
            startLoanListActivity(activity.getApplicationContext());
    }

    public static final void startLoanListActivity(Context context) {
        try {
            Intent intent = new Intent(context, LoanListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "startLoanListActivity Exception : " + e);
        }
    }

}
