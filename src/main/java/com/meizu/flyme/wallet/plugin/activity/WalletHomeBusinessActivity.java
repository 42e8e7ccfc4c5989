/*
 * Hosts one business page inside a hybrid base activity. The page is chosen by the
 * extra_business_tab extra and shown as a WalletPluginBusinessFragment in the layout container.
 * onCreate strips saved fragment state before the base class restores it, so after recreation
 * initPageDisplay adds a fresh fragment rather than restoring old ones. onStart and onStop report
 * page start and stop to stats under the class's simple name.
 */
package com.meizu.flyme.wallet.plugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.plugin.fragment.WalletPluginBusinessFragment;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.hybrid.ui.HybridBaseActivity;

import sdk.meizu.traffic.util.ReflectHelper;

public class WalletHomeBusinessActivity extends HybridBaseActivity {

    public static final String ACTION = "com.meizu.flyme.wallet.home.business";

    public static final String EXTRA_BUSINESS = "extra_business_tab";

    @Override
    protected void initPageDisplay() {
        String business = null;
        if (getIntent().hasExtra(EXTRA_BUSINESS)) {
            business = getIntent().getStringExtra(EXTRA_BUSINESS);
        }
        // A missing or empty business closes the activity at once, since there is nothing to show.
        if (!TextUtils.isEmpty(business)) {
            // commitAllowingStateLoss lets the transaction run even after state was saved, at the
            // cost of the change not being kept on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.wallet_home_business_container,
                    WalletPluginBusinessFragment.newInstance(business, true)).commitAllowingStateLoss();
        } else {
            LogUtils.e("unknown business");
            finish();
        }
    }

    @Override
    protected int getBusinessContainerLayout() {
        return R.layout.activity_wallet_home_business;
    }

    @Override
    public void startPage(Fragment fragment, String url, String name, String data) {

    }

    @Override
    public void startPageForResult(int requestCode, Fragment fragment, String url, String name, String data) {

    }

    @Override
    public void finishPage(Fragment fragment, String name, String data) {

    }

    protected void ignoreFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                // The FRAGMENTS_TAG keys are read by reflection from both Activity and
                // FragmentActivity so that each layer's saved fragments are removed; on failure
                // the trace is printed and the bundle keeps whatever was not yet removed.
                String fragmentsTag = (String) ReflectHelper.getStaticField(Activity.class.getName(), "FRAGMENTS_TAG");
                savedInstanceState.remove(fragmentsTag);
                fragmentsTag = (String) ReflectHelper.getStaticField(FragmentActivity.class.getName(), "FRAGMENTS_TAG");
                savedInstanceState.remove(fragmentsTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which is where saved fragments would otherwise be
        // restored.
        ignoreFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatsAssist.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        StatsAssist.onPageStop(this.getClass().getSimpleName());
        super.onStop();
    }
}
