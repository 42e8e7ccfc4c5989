/*
 * Shows the main finance block page with a fixed "finance" business, the FINANCE tab type and a
 * fixed title, leaving loading to the base class. The cache manager is taken in onCreate and
 * again, lazily, in getBusinessCacheManager. It is therefore available even if the base class asks
 * for it before onCreate has run.
 */
package com.meizu.flyme.wallet.fragment;

import android.os.Bundle;

import com.meizu.flyme.wallet.block.BlockCacheManager;
import com.meizu.flyme.wallet.network.BaseRequestParam;

/**
 * 理财主入口页面
 */
public class WalletFinanceBlockFragment extends PluginBaseBlockFragment {
    private static final String REQUEST_TAG = "req_wallet_finance_fragment";

    protected BlockCacheManager mBlockCacheManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLasyLoadEnabled(false);
        mBlockCacheManager = BlockCacheManager.getInstance("finance");
    }

    @Override
    protected String getTitle() {
        return "理财";
    }

    @Override
    protected String getRequestTag() {
        return REQUEST_TAG;
    }

    @Override
    protected int getTabType() {
        return BaseRequestParam.Block.TabType.FINANCE.getValue();
    }

    @Override
    protected BlockCacheManager getBusinessCacheManager() {
        // Same "finance" instance as onCreate takes, so both paths share one cache.
        if (mBlockCacheManager == null) {
            mBlockCacheManager = BlockCacheManager.getInstance("finance");
        }
        return mBlockCacheManager;
    }

    @Override
    protected String getBlockBusiness() {
            return "finance";
    }

    @Override
    protected String getPageName() {
        return "WalletFinanceBlockFragment";
    }
}
