package com.meizu.flyme.wallet.hybrid;

import android.text.TextUtils;

import com.meizu.hybrid.ui.HybridBaseFragment;
import com.meizu.hybrid.ui.SimpleHybridActivity;

/**
 * Hosts one wallet H5 page (WalletHybridFragment). Its extras are those that WalletHybridHelper
 * and the fragment's startPage write: "url", "data", "display", "page_name", "show_title".
 */
public class WalletHybridActivity extends SimpleHybridActivity {

    @Override
    protected HybridBaseFragment getFragment() {
        WalletHybridFragment fragment = new WalletHybridFragment();
        // The page is the only one of this screen: it is visible at once, so it loads at once.
        fragment.setLazyLoadEnabled(false);
        String pageName = getIntent().getStringExtra(WalletHybridHelper.EXTRA_PAGE_NAME);
        if (!TextUtils.isEmpty(pageName)) {
            fragment.enableUsageStats(pageName);
        }
        return fragment;
    }
}
