package com.meizu.flyme.wallet.fragment;

import android.os.Bundle;

import com.meizu.flyme.wallet.base.fragment.BaseBlockListFragment;
import com.meizu.flyme.wallet.block.BlockCacheManager;
import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.network.BaseRequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the home tab of the wallet, a server block list like the business tabs. Once its first data
 * (from the server or the cache) is in, it tells the registered observers, so the host can start
 * the work that waits for the home.
 */
public class WalletHomeFragment extends BaseBlockListFragment {
    private static final String REQUEST_TAG = "req_wallet_home_fragment";
    private static final String BUSINESS = "home";

    private BlockCacheManager mBlockCacheManager;
    private final List<HomeDataLoadedObserver> mObservers = new ArrayList<>();
    private boolean mHomeLoaded;

    public static WalletHomeFragment newInstance() {
        return new WalletHomeFragment();
    }

    public void registerHomeDataLoadedObserver(HomeDataLoadedObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLasyLoadEnabled(false);
        mBlockCacheManager = BlockCacheManager.getInstance(BUSINESS);
    }

    @Override
    protected void filterBlockData(List<AbsBlockItem> items) {
        super.filterBlockData(items);
        if (!mHomeLoaded) {
            mHomeLoaded = true;
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    for (HomeDataLoadedObserver observer : new ArrayList<>(mObservers)) {
                        observer.onHomeLoadFinished();
                    }
                }
            });
        }
    }

    @Override
    protected String getTitle() {
        return "首页";
    }

    @Override
    protected String getRequestTag() {
        return REQUEST_TAG;
    }

    @Override
    protected int getTabType() {
        return BaseRequestParam.Block.TabType.HOME.getValue();
    }

    @Override
    protected BlockCacheManager getBusinessCacheManager() {
        if (mBlockCacheManager == null) {
            mBlockCacheManager = BlockCacheManager.getInstance(BUSINESS);
        }
        return mBlockCacheManager;
    }

    @Override
    protected String getBlockBusiness() {
        // must stay equal to the cache manager key
        return BUSINESS;
    }

    @Override
    protected String getPageName() {
        return "WalletHomeFragment";
    }

    @Override
    public void onDestroy() {
        mObservers.clear();
        super.onDestroy();
    }

    /** Told once the home's first data is shown. */
    public interface HomeDataLoadedObserver {
        void onHomeLoadFinished();
    }
}
