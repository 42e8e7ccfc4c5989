/*
 * Shows one strategy list screen, chosen by the type string in the launching Intent, as tabs over
 * a ViewPager of MarketL2StrategyFragment pages. The type picks the title, tab titles, tab type
 * codes and help page, and each tab's int code is the key its fragment uses to find its stock
 * group. On resume it asks LevelTwoDataLoader for the whole strategy data, and
 * StrategyDataCallback caches the parsed groups in mDataSparseArray and fills the visible tab.
 * Fragments then call onRefresh, which reuses the cache when present. updateStockHq requests
 * quotes for one group, and StockHqCallback hands the merged rows to the fragment.
 */
package com.velrodor.market.l2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.level2.LevelTwoDataLoader;
import com.velrodor.market.l2.model.StrategyStock;
import com.velrodor.market.l2.fragment.MarketL2StrategyFragment;
import com.velrodor.market.view.adapter.MarketFragmentPagerAdapter;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.upstocksdk.R;

import java.util.Map;
import java.util.Set;

public class MarketL2StrategyActivity extends MarketL2BaseActivity implements MarketL2StrategyFragment.RefreshListener {
    /**
     * Intent extra holding the strategy type. Only DYEH, HJY, PKS and DYYH are handled; any other
     * value sets no title and builds no tabs.
     */
    static final String KEY_STRATEGY_TYPE = "strategy_type";

    private String mType;

    private UPTabLayout mTabLayout;
    ViewPager mViewPager;
    MarketFragmentPagerAdapter mAdapter;

    /**
     * Groups from the last load, keyed by tab type code and then by stock code. It is null until a
     * load returns data, and onRefresh uses that to choose between reusing it and loading again.
     */
    LongSparseArray<Map<String, StrategyStock>> mDataSparseArray;
    /**
     * Set while a load is in flight so repeated onResume or onRefresh calls don't start a second
     * request; StrategyDataCallback clears it.
     */
    boolean mIsRequesting;

    @Override
    public int getLayoutId() {
        return R.layout.market_l2_common_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarRightText(R.string.market_l2_help_title);

        mTabLayout = (UPTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getStringExtra(KEY_STRATEGY_TYPE);
        }

        // Mode 1 is the default for every type; only PKS switches to mode 0 below.
        mTabLayout.setTabMode(1);
        switch (mType) {
            case "DYEH": {
                setActionBarTitle(R.string.market_l2_dyeh_title);
                break;
            }
            case "HJY": {
                setActionBarTitle(R.string.market_l2_hjy_title);
                break;
            }
            case "PKS": {
                setActionBarTitle(R.string.market_l2_pks_title);
                mTabLayout.setTabMode(0);
                break;
            }
            case "DYYH": {
                setActionBarTitle(R.string.market_l2_dyyh_title);
                break;
            }
        }

        initTabAndViewPager();
    }

    /**
     * Builds one fragment per tab, pairing titles and type codes by index, so tabTypes needs at
     * least as many entries as tabTitles and in the same order. For example, DYEH tab 0 gets code
     * 5 and tab 4 gets code 9.
     */
    private void initTabAndViewPager() {
        mAdapter = new MarketFragmentPagerAdapter(getSupportFragmentManager());
        String[] tabTitles = getTabTitles();
        int[] tabTypes = getTabTypes();
        // An unknown type leaves the pager without an adapter and the tab layout without tabs.
        if (tabTitles == null || tabTypes == null) {
            return;
        }
        MarketBaseFragment[] fragments = new MarketBaseFragment[tabTitles.length];
        for (int i = 0; i < fragments.length; i++) {
            MarketL2StrategyFragment fragment = MarketL2StrategyFragment.newInstance(tabTypes[i], tabTitles[i]);
            fragments[i] = fragment;
            mAdapter.addFragment(tabTitles[i], fragment);
        }
        mViewPager.setAdapter(mAdapter);
        // Keeps one neighbouring page alive on each side, so swiping to an adjacent tab doesn't
        // recreate its fragment.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        // Linking comes last so the tab labels are taken from the titles just added to the
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDataList();
    }

    /**
     * Starts one full load for mType. StrategyDataCallback receives the result and fills only the
     * tab visible at that moment.
     */
    private void updateDataList() {
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        LevelTwoDataLoader.loadStockLevelTwoData(MarketL2StrategyActivity.this, mType,
                new StrategyDataCallback(this));
    }

    private String[] getTabTitles() {
        switch (mType) {
            case "DYEH": {
                return getResources().getStringArray(R.array.market_l2_strategy_dyeh_tab_titles);
            }
            case "HJY": {
                return getResources().getStringArray(R.array.market_l2_strategy_hjy_tab_titles);
            }
            case "PKS": {
                return getResources().getStringArray(R.array.market_l2_strategy_pks_tab_titles);
            }
            case "DYYH": {
                return getResources().getStringArray(R.array.market_l2_strategy_dyyh_tab_titles);
            }
            default:
                return null;
        }
    }


    /**
     * These codes must match the group keys that StrategyStock.parseStrategies writes for the same
     * type string, for example 15 to 18 for PKS, so changing one side means changing the other.
     */
    private int[] getTabTypes() {
        switch (mType) {
            case "DYEH": {
                return new int[]{5, 6, 7, 8, 9};
            }
            case "HJY": {
                return new int[]{10, 11, 12, 13, 14};
            }
            case "PKS": {
                return new int[]{15, 16, 17, 18};
            }
            case "DYYH": {
                return new int[]{0, 1, 2, 3, 4};
            }
            default:
                return null;
        }
    }

    @Override
    public String getHelpPageUrl() {
        String url;
        switch (mType) {
            case "DYEH": {
                url = "https://cdn.stockapp.example/L2_server/v5/list_cl.html?nav=dyeh";
                break;
            }
            case "HJY": {
                url = "https://cdn.stockapp.example/L2_server/v5/list_cl.html?nav=hjy";
                break;
            }
            case "PKS": {
                url = "https://cdn.stockapp.example/L2_server/v5/list_cl.html?nav=pks";
                break;
            }
            case "DYYH": {
                url = "https://cdn.stockapp.example/L2_server/v5/list_cl.html?nav=dyyh";
                break;
            }
            default:
                url = null;
                break;
        }
        return url;
    }

    @Override
    public void onRefresh(MarketL2StrategyFragment fragment, int type, boolean isRefresh) {
        if (mDataSparseArray != null) {
            Map<String, StrategyStock> dataMap = mDataSparseArray.get(type);
            updateStockHq(dataMap, true, fragment);
        } else {
            updateDataList();
        }
    }

    /**
     * Turns one stock group into a quote request: each entry's market and code go into a
     * UPMarketParam, and StockHqCallback later matches the returned quotes to this same map by
     * code. A null group skips the request and gives the fragment an empty list at once.
     */
    final void updateStockHq(Map<String, StrategyStock> dataMap, boolean isInfoSuccess,
                             MarketL2StrategyFragment fragment) {
        if (dataMap == null) {
            // 无数据，直接设置空列表
            fragment.setDataList(null, isInfoSuccess);
            return;
        }

        UPMarketParam param = new UPMarketParam();
        Set<Map.Entry<String, StrategyStock>> entrySet = dataMap.entrySet();
        for (Map.Entry<String, StrategyStock> entry : entrySet) {
            // Map keys are stock codes, so each stock is requested once per group.
            param.add(entry.getValue().market, entry.getKey());
        }
        UPMarketManager.requestStockHq(MarketL2StrategyActivity.this, param, new StockHqCallback(this, dataMap, fragment));
    }
}
