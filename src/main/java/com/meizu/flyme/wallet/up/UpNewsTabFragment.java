/*
 * News list fragment for the UP SDK news tab, with mDisId "22" and lazy loading on; UpSdkManager
 * registers it by class name.
 */
package com.meizu.flyme.wallet.up;

import android.os.Bundle;

import com.meizu.flyme.wallet.news.WalletNewsListFragment;

public class UpNewsTabFragment extends WalletNewsListFragment {

    public UpNewsTabFragment() {
        mDisId = "22";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean enableLazyLoad() {
        return true;
    }
}
