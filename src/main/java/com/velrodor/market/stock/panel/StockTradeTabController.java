/*
 * Builds the trade-data tab strip under a host fragment and keeps the selected tab in step with
 * the market data. initTabs must run first: it chooses one of three tab sets by stock category and
 * login state, records that choice as a mode, attaches the fragments to the tab host and restores
 * the last tab remembered for that mode. Tab changes and setMarketData both end in dispatchData,
 * which hands the current market data to whichever fragment is showing. A static per-mode array
 * keeps the chosen tab across controller instances.
 */
package com.velrodor.market.stock.panel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketSessionManager;
import com.velrodor.market.stock.fragment.MarketStockBulkFragment;
import com.velrodor.market.stock.fragment.MarketStockFiveFragment;
import com.velrodor.market.stock.fragment.MarketStockTenFragment;
import com.velrodor.market.stock.fragment.MarketStockTickFragment;
import com.velrodor.market.stock.fragment.MarketStockTransFragment;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

/**
 * 交易数据面板的Tab页
 */
public final class StockTradeTabController implements MarketFragmentTabHost.TabChangeListener {
    private final Fragment parent;
    private final Context context;

    /**
     * Indexes savedTabs, so it must stay within 0 to 2.
     */
    private int mode = 0; // 0 沪深版 1 沪深L2版 2 其他市场
    private String[] tabTitles;
    private MarketBaseFragment[] fragments;
    private UPMarketData marketData;
    private MarketFragmentTabHost tabHost;
    /**
     * Static, so the last tab chosen in each mode is shared by all instances and survives a new
     * controller; unset entries start at 0, the first tab.
     */
    private static int[] savedTabs = new int[3];

    public StockTradeTabController(Fragment host) {
        this.parent = host;
        this.context = host.getContext();
    }

    /**
     * Needs initTabs to have run, because dispatchData reads tabHost and fragments.
     */
    public void setMarketData(UPMarketData marketData) {
        this.marketData = marketData;
        dispatchData();
    }

    /**
     * 初始化交易面板的Tab页
     * @param stockCategory 股票分类
     */
    public void initTabs(View parent, int stockCategory) {
        // The category check and the login state together pick the titles, the fragment list and
        // the mode; titles and fragments are matched by position, so each array resource must list
        // tabs in the same order as its fragment array.
        if (MarketFormatter.isIndexCategory(stockCategory)) {
            if (MarketSessionManager.isLoggedIn()) {
                // 沪深L2版
                tabTitles = context.getResources().getStringArray(R.array.market_stock_trade_hs_l2_tab_titles);
                fragments = new MarketBaseFragment[]{new MarketStockTenFragment(), new MarketStockTransFragment(), new MarketStockBulkFragment()};
                // Only the logged-in branch uses the ten-level, transaction and bulk fragments.
                mode = 1;
            } else {
                // 沪深版
                tabTitles = context.getResources().getStringArray(R.array.market_stock_trade_hs_tab_titles);
                fragments = new MarketBaseFragment[]{new MarketStockFiveFragment(), new MarketStockTickFragment(), new MarketStockBulkFragment()};
                mode = 0;
            }
        } else {
            // 其他市场
            tabTitles = context.getResources().getStringArray(R.array.market_stock_trade_tab_titles);
            // This set has two tabs, so any index saved for mode 2 must be 0 or 1.
            fragments = new MarketBaseFragment[]{new MarketStockFiveFragment(), new MarketStockTickFragment()};
            mode = 2;
        }
        // Fragments are set before the tab views are built, so that buildTabViews can select a tab
        // whose fragment already exists.
        tabHost = parent.findViewById(R.id.stock_trade_tab);
        tabHost.setFragments(this.parent.getChildFragmentManager(), R.id.stock_trade_fragment, fragments);
        tabHost.setOnTabChangedListener(this);
        parent.findViewById(R.id.stock_trade_content).setVisibility(View.VISIBLE);
        buildTabViews();
    }

    private void buildTabViews() {
        View[] views = new View[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            views[i] = LayoutInflater.from(context).inflate(R.layout.market_stock_trade_tab_item, null);
            TextView titleTv = views[i].findViewById(R.id.tab_title);
            titleTv.setText(tabTitles[i]);
        }
        tabHost.setSimpleTabs(views);
        // Reopens the tab remembered for the current mode, for example tab 2 if the bulk tab was
        // last chosen in mode 0.
        selectTab(savedTabs[mode]);
    }

    public void setFragmentsActive(boolean active) {
        for (MarketBaseFragment fragment : fragments) {
            fragment.setActiveState(active);
        }
    }

    /**
     * Goes through onTabChanged so that the saved index is written again and the data is pushed;
     * when the host already shows that tab nothing happens, which avoids a redundant dispatch.
     */
    public void restoreTab() {
        int savedTab = savedTabs[mode];
        if (tabHost.getCurrentTab() != savedTab) {
            onTabChanged(savedTab);
        }
    }

    @Override
    public void onTabChanged(int index) {
        // Saves the index before selecting, so restoreTab and a later initTabs reopen this tab for
        // the same mode.
        savedTabs[mode] = index;
        selectTab(index);
    }

    private void selectTab(int tabIndex) {
        // Highlights the title first, then switches the fragment, then pushes data to the fragment
        // that is now current.
        highlightTab(tabIndex);
        tabHost.selectTab(tabIndex);
        dispatchData();
    }

    /**
     * Only the title's selected state changes; each tab view must contain a tab_title view.
     */
    private void highlightTab(int index) {
        for (int i = 0; i < tabHost.getTabCount(); i++) {
            View tab = tabHost.getTab(i);
            if (i == index) {
                TextView titleTv = tab.findViewById(R.id.tab_title);
                titleTv.setSelected(true);
            } else {
                TextView titleTv = tab.findViewById(R.id.tab_title);
                titleTv.setSelected(false);
            }
        }
    }

    private Fragment currentFragment() {
        // Uses the host's current tab as an index into fragments, so the number of tabs and the
        // number of fragments must match.
        return fragments[tabHost.getCurrentTab()];
    }

    /**
     * Each fragment type has its own setData, so the cast is chosen by runtime type; marketData
     * may still be null if no data has arrived yet.
     */
    private void dispatchData() {
        Fragment fragment = currentFragment();
        if (fragment instanceof MarketStockFiveFragment) {
            ((MarketStockFiveFragment) fragment).setData(marketData);
        } else if (fragment instanceof MarketStockTickFragment) {
            ((MarketStockTickFragment) fragment).setData(marketData);
        } else if (fragment instanceof MarketStockTenFragment) {
            ((MarketStockTenFragment) fragment).setData(marketData);
        } else if (fragment instanceof MarketStockTransFragment) {
            ((MarketStockTransFragment) fragment).setData(marketData);
        } else if (fragment instanceof MarketStockBulkFragment) {
            ((MarketStockBulkFragment) fragment).setData(marketData);
        }
    }
}
