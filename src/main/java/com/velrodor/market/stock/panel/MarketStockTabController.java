/*
 * Builds and manages the lower tab strip of a stock page. bindView picks a tab set of titles,
 * fragments and a set number 0–5 from the data's setCode and category, then hands the fragments to
 * MarketFragmentTabHost and inflates one tab view per title. A tab change updates the tab views,
 * selects the host tab and pushes the current data to the visible fragment only. The last selected
 * tab of each set lives in a static array, so a new controller for the same set reopens the same
 * tab. bindView must run before setData2, restoreSelectedTab or setActiveState2, since those use
 * tabHost and tabFragments.
 */
package com.velrodor.market.stock.panel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.market.MarketRefreshControl;
import com.velrodor.market.MarketSessionManager;
import com.velrodor.market.stock.fragment.MarketStockConstituentFragment;
import com.velrodor.market.stock.fragment.MarketStockMoneyFragment;
import com.velrodor.market.stock.fragment.MarketStockNewsFragment;
import com.velrodor.market.stock.fragment.MarketStockOrderQueueFragment;
import com.velrodor.market.stock.fragment.MarketStockShjSummaryFragment;
import com.velrodor.market.stock.fragment.MarketStockWebFragment;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

public final class MarketStockTabController implements MarketFragmentTabHost.TabChangeListener {
    /**
     * Last selected tab index per tab set, indexed by tabSet; static, so it outlives any one
     * controller.
     */
    private static int[] selectedTabs = new int[6];
    private final Fragment fragment;
    private final Context context;
    private MarketFragmentTabHost tabHost;
    private String[] tabTitles;
    private Fragment[] tabFragments;
    private UPMarketData data;
    /**
     * Set numbers: 0 and 1 are stock tabs without and with login, 2 is a block, 3 is an index of
     * category 5, 4 is setCode 8, and 5 is the single-news fallback.
     */
    private int tabSet = 0;

    public MarketStockTabController(Fragment fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
    }

    public void setData2(UPMarketData data) {
        this.data = data;
        // Only the fragment on screen gets the new data; the others receive it when they are
        // selected.
        dispatchData();
    }

    public void bindView(View view, UPMarketData data) {
        this.data = data;
        // Default news category, used by the fallback when none of its rules match.
        int newsCategory = 22;
        if (data.setCode == 8) {
            tabTitles = context.getResources().getStringArray(R.array.market_stock_factor_shj_tab_titles);
            tabFragments = new Fragment[]{MarketStockNewsFragment.newInstance(10),
                    new MarketStockShjSummaryFragment()};
            tabSet = 4;
        } else if (MarketFormatter.isIndexCategory(data.setCode)) {
            if (data.category == 5) {
                tabTitles = context.getResources().getStringArray(R.array.market_stock_factor_hs_index_tab_titles);
                tabFragments = new Fragment[]{MarketStockNewsFragment.newInstance(11),
                        new MarketStockMoneyFragment()};
                tabSet = 3;
            } else if (MarketFormatter.isBlockCategory(data.category)) {
                // Example: a block of category 8 gets news category 41, and blocks other than
                // categories 6 and 8 get 42.
                if (data.category == 6) {
                    newsCategory = 40;
                } else if (data.category == 8) {
                    newsCategory = 41;
                } else {
                    newsCategory = 42;
                }
                tabTitles = context.getResources().getStringArray(R.array.market_stock_factor_hs_block_tab_titles);
                tabFragments = new Fragment[]{
                        new MarketStockConstituentFragment(),
                        MarketStockNewsFragment.newInstance(newsCategory)};
                tabSet = 2;
            } else if (data.category == 1 || data.category == 2 || data.category == 3
                    || data.category == 4 || data.category == 10 || data.category == 16) {
                // A logged-in session gets an extra first tab for the order queue, seven fragments
                // in all.
                if (MarketSessionManager.isLoggedIn()) {
                    tabTitles = context.getResources().getStringArray(R.array.market_stock_factor_hs_l2_tab_titles);
                    tabFragments = new Fragment[]{
                            new MarketStockOrderQueueFragment(),
                            MarketStockWebFragment.newInstance(1),
                            MarketStockNewsFragment.newInstance(22),
                            MarketStockNewsFragment.newInstance(23),
                            new MarketStockMoneyFragment(),
                            MarketStockNewsFragment.newInstance(24),
                            MarketStockWebFragment.newInstance(2)};
                    tabSet = 1;
                } else {
                    tabTitles = context.getResources().getStringArray(R.array.market_stock_factor_hs_tab_titles);
                    tabFragments = new Fragment[]{
                            MarketStockWebFragment.newInstance(1),
                            MarketStockNewsFragment.newInstance(22),
                            MarketStockNewsFragment.newInstance(23),
                            new MarketStockMoneyFragment(),
                            MarketStockNewsFragment.newInstance(24),
                            MarketStockWebFragment.newInstance(2)};
                    tabSet = 0;
                }
            }
        }

        // Reached when no branch above set titles, for example an index setCode whose category
        // matches none of the cases. Categories are tested before setCodes, so category 9 gives 69
        // even for setCode 2.
        if (tabTitles == null) {
            if (data.category == 5) {
                newsCategory = 11;
            } else if (data.category == 15) {
                newsCategory = 14;
            } else if (data.category == 13 || data.category == 14) {
                newsCategory = 13;
            } else if (data.category == 9) {
                newsCategory = 69;
            } else if (data.category == 17) {
                newsCategory = 70;
            } else if (data.setCode == 2) {
                newsCategory = 67;
            } else if (data.setCode == 13 || data.setCode == 14 || data.setCode == 15) {
                newsCategory = 68;
            }
            tabTitles = context.getResources().getStringArray(R.array.market_stock_factor_tab_titles);
            tabFragments = new Fragment[]{MarketStockNewsFragment.newInstance(newsCategory)};
            tabSet = 5;
        }

        tabHost = (MarketFragmentTabHost) view.findViewById(R.id.id_tab);
        // The owning fragment's child fragment manager holds the tab fragments.
        tabHost.setFragments(fragment.getChildFragmentManager(), R.id.id_content, tabFragments);
        tabHost.setOnTabChangedListener(this);
        initTabs();
    }

    private void initTabs() {
        View[] tabItems = new View[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            tabItems[i] = LayoutInflater.from(context).inflate(R.layout.market_stock_trend_tab_item, null);
            ((TextView) tabItems[i].findViewById(R.id.tab_title)).setText(tabTitles[i]);
            // With exactly two tabs, the indicator gets fixed side margins.
            if (tabTitles.length == 2) {
                int margin = context.getResources().getDimensionPixelSize(R.dimen.market_stock_tab_margin_for_2_item);
                View view = tabItems[i].findViewById(R.id.tab_indicator);
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = margin;
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin = margin;
            }
        }
        // More than six tabs scroll, with six fitting the screen width; six or fewer use a fixed
        // strip.
        if (tabItems.length > 6) {
            tabHost.setScrollTabs(tabItems, 6, ScreenUtils2.getScreenWidth(context));
        } else {
            tabHost.setSimpleTabs(tabItems);
        }
        // Reopens the tab last chosen for this set; the first time this is 0, because the static
        // array starts zeroed.
        selectTab(selectedTabs[tabSet]);
    }

    public void setActiveState2(boolean isActive) {
        // Every tab fragment must implement MarketRefreshControl, or the cast fails.
        for (Fragment f : tabFragments) {
            ((MarketRefreshControl) f).setActiveState(isActive);
        }
    }

    public void restoreSelectedTab() {
        // Reapplies the stored tab when the host shows a different one, for example after another
        // controller of the same set changed the shared entry.
        int selectedTab = selectedTabs[tabSet];
        if (tabHost.getCurrentTab() != selectedTab) {
            onTabChanged(selectedTab);
        }
    }

    @Override
    public void onTabChanged(int index) {
        // Stored before selecting, so restoreSelectedTab and later controllers see the new choice.
        selectedTabs[tabSet] = index;
        selectTab(index);
    }

    /**
     * Order matters: tab visuals first, then host selection, then data dispatch, so
     * currentFragment returns the newly selected fragment.
     */
    private void selectTab(int index) {
        updateTabViews(index);
        tabHost.selectTab(index);
        dispatchData();
    }

    private void updateTabViews(int selected) {
        int count = tabHost.getTabCount();
        for (int j = 0; j < count; j++) {
            View tabView = tabHost.getTab(j);
            if (j == selected) {
                ((TextView) tabView.findViewById(R.id.tab_title)).setSelected(true);
                // A lone tab shows no indicator, even when selected.
                tabView.findViewById(R.id.tab_indicator).setVisibility(count <= 1 ? View.GONE : View.VISIBLE);
            } else {
                ((TextView) tabView.findViewById(R.id.tab_title)).setSelected(false);
                tabView.findViewById(R.id.tab_indicator).setVisibility(View.GONE);
            }
        }
    }

    private Fragment currentFragment() {
        // Assumes the host's tab order matches tabFragments.
        return tabFragments[tabHost.getCurrentTab()];
    }

    private void dispatchData() {
        Fragment f = currentFragment();
        // Each fragment type has its own setData, so dispatch goes by type; any other type gets no
        // data.
        if (f instanceof MarketStockNewsFragment) {
            ((MarketStockNewsFragment) f).setData(data);
        } else if (f instanceof MarketStockMoneyFragment) {
            ((MarketStockMoneyFragment) f).setData(data);
        } else if (f instanceof MarketStockShjSummaryFragment) {
            ((MarketStockShjSummaryFragment) f).setData(data);
        } else if (f instanceof MarketStockConstituentFragment) {
            ((MarketStockConstituentFragment) f).setData(data);
        } else if (f instanceof MarketStockOrderQueueFragment) {
            ((MarketStockOrderQueueFragment) f).setData(data);
        } else if (f instanceof MarketStockWebFragment) {
            ((MarketStockWebFragment) f).setData(data);
        }
    }
}
