/*
 * Fills in the block-list base class's hooks for the insurance tab: its title, request tag, tab
 * type, and a BlockCacheManager keyed "insurance". The same key is returned as the business name.
 */
package com.meizu.flyme.wallet.fragment;

import android.os.Bundle;

import com.meizu.flyme.wallet.block.BlockCacheManager;
import com.meizu.flyme.wallet.network.BaseRequestParam;

/**
 * 保险主入口页面: the insurance business tab, a server block list like the finance tab's.
 */
public class WalletInsuranceFragment extends PluginBaseBlockFragment {
    private static final String REQUEST_TAG = "req_wallet_insurance_fragment";

    /**
     * Set in onCreate; getBusinessCacheManager also creates it if it is asked for before onCreate.
     */
    protected BlockCacheManager mBlockCacheManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lazy loading is switched off, so the list loads as soon as the fragment is created.
        setLasyLoadEnabled(false);
        mBlockCacheManager = BlockCacheManager.getInstance("insurance");
    }

    @Override
    protected String getTitle() {
        return "保险";
    }

    @Override
    protected String getRequestTag() {
        return REQUEST_TAG;
    }

    @Override
    protected int getTabType() {
        return BaseRequestParam.Block.TabType.INSURANCE.getValue();
    }

    @Override
    protected BlockCacheManager getBusinessCacheManager() {
        // Guards against a call that comes before onCreate has run.
        if (mBlockCacheManager == null) {
            mBlockCacheManager = BlockCacheManager.getInstance("insurance");
        }
        return mBlockCacheManager;
    }

    @Override
    protected String getBlockBusiness() {
        // Must stay equal to the cache manager key.
        return "insurance";
    }

    @Override
    protected String getPageName() {
        return "WalletInsuranceFragment";
    }
}
