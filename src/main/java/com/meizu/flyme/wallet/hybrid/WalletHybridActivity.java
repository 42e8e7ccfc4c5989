package com.meizu.flyme.wallet.hybrid;

import android.text.TextUtils;

import com.meizu.hybrid.ui.HybridBaseFragment;
import com.meizu.hybrid.ui.SimpleHybridActivity;

/**
 * Hosts one wallet H5 page (WalletHybridFragment). Its extras are those that WalletHybridHelper
 * and the fragment's startPage write: "url", "data", "display", "page_name", "show_title", and
 * those of the wallet links (SchemeUtils): "title" ("false" hides the title bar) and "titleName".
 */
public class WalletHybridActivity extends SimpleHybridActivity {

    @Override
    protected void initParams() {
        super.initParams();
        String titleName = getIntent().getStringExtra("titleName");
        if (!TextUtils.isEmpty(titleName)) {
            mTitle = titleName;
        }
    }

    @Override
    protected void initActionBar(boolean showTitle, boolean isFullScreen) {
        super.initActionBar(showTitle && !"false".equals(getIntent().getStringExtra("title")), isFullScreen);
    }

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
