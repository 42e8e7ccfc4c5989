/*
 * Drives the price-trend tab strip: minute and five-day minute charts, three fixed K-line tabs and
 * a last "more" tab whose K-line period comes from a popup of five minute options. initViews wires
 * the tab host, the extra-data view and the index helper, then reopens the remembered tab. A tap
 * on an ordinary tab goes straight to selectTab. A tap on the more tab opens the popup, and
 * PopupItemClickListener later stores the chosen option, relabels the tab and selects or refreshes
 * it. The remembered tab and the chosen option are static, so all instances share them, and
 * dispatchData always sets the K-line type from the instance's minuteOption.
 */
package com.velrodor.market.stock.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.base.ui.widget.DropDownPopupWindow;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.market.stock.fragment.MarketStockKLineFragment;
import com.velrodor.market.stock.fragment.MarketStockMinuteFragment;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.market.view.MarketStockTrendExtraView;
import com.velrodor.market.view.MarketStockTrendView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

import java.util.List;

/**
 * 走势面板的Tab页
 */
public final class StockTrendTabController implements View.OnClickListener, MarketStockIndexController.IndexHost, MarketStockKLineFragment.GpcClickCallback, MarketFragmentTabHost.TabChangeListener, MarketStockTrendView.Callback2 {
    private final Fragment parent;
    private final Context context;
    private final boolean landscape;
    /**
     * Static last-selected tab, so a newly built controller reopens it; it starts at 0, the minute
     * chart.
     */
    private static int currentTab;
    /**
     * Index of the last title, which opens the popup instead of switching directly; set in
     * initViews.
     */
    int moreTab;
    private String[] tabTitles;
    private String[] minuteOptions;
    private DropDownPopupWindow popup;
    private UPMarketData marketData;
    MarketFragmentTabHost tabHost;
    /**
     * Positions match the tabs: 0 is the intraday minute chart, 1 is the minute chart built with
     * newInstance(5), and 2 onward are identical K-line fragments whose period is set per tab by
     * setKLineType.
     */
    private MarketBaseFragment[] fragments = {new MarketStockMinuteFragment(), MarketStockMinuteFragment.newInstance(5),
            new MarketStockKLineFragment(), new MarketStockKLineFragment(), new MarketStockKLineFragment(), new MarketStockKLineFragment()};
    private MarketStockTrendExtraView extraView;
    private final MarketStockIndexController trendHelper;
    /**
     * Static popup choice from 0 to 4, written by PopupItemClickListener; -1 means nothing has
     * been chosen yet.
     */
    static int chosenMinuteOption = -1;
    /**
     * This instance's applied option, which drives the more tab's label and K-line type;
     * highlightTab resets it to -1 whenever another tab is highlighted.
     */
    private int minuteOption;
    private View.OnClickListener popupClickListener;

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment();
    }

    public StockTrendTabController(Fragment host) {
        // Starts from the shared choice, so refreshIfNeeded sees no change until another instance
        // picks a different option.
        minuteOption = chosenMinuteOption;
        popupClickListener = new PopupItemClickListener(this);
        this.parent = host;
        this.context = host.getContext();
        this.trendHelper = new MarketStockIndexController(context, this);
        // The helper needs the host fragment for its login callback and toasts.
        trendHelper.setFragment(parent);
        // Landscape is read once, so initViews sizes the chart area only for the orientation the
        // controller was built in.
        landscape = MarketUtils.isLandscape(context.getResources());
    }

    public void release() {
        if (trendHelper != null) {
            trendHelper.releaseCallbacks();
        }
    }

    public void setMarketData(UPMarketData marketData) {
        this.marketData = marketData;
        trendHelper.setData(marketData);
        dispatchData();
    }

    public void initViews(View parent, UPMarketData data) {
        this.marketData = data;
        tabTitles = context.getResources().getStringArray(R.array.market_stock_trend_tab_titles);
        minuteOptions = context.getResources().getStringArray(R.array.market_stock_minute_option);
        // The last title is always treated as the more tab, so the title array and the fragments
        // array must end on the same entry.
        moreTab = tabTitles.length - 1;
        if (landscape) {
            View fragmentLayout = parent.findViewById(R.id.stock_trend_fragment);
            // The chart fills whatever height is left after the handicap bar, the tab strip and
            // the bottom margin; for example, a 1080 px screen with 200, 40 and 20 px dimensions
            // gives 820 px.
            int fragmentHeight = ScreenUtils2.getScreenHeight(context)
                    - context.getResources().getDimensionPixelSize(R.dimen.market_stock_handicap_height_land)
                    - context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_tab_height)
                    - context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_margin_bottom_land);
            fragmentLayout.getLayoutParams().height = fragmentHeight;
        }
        tabHost = parent.findViewById(R.id.stock_trend_tab);
        // The GPC callback is attached before the fragments are handed to the tab host.
        for (MarketBaseFragment fragment : fragments) {
            if (fragment instanceof MarketStockKLineFragment) {
                ((MarketStockKLineFragment) fragment).setGPCCallBack(this);
            }
        }
        tabHost.setFragments(this.parent.getChildFragmentManager(), R.id.stock_trend_fragment, fragments);
        tabHost.setOnTabChangedListener(this);
        extraView = parent.findViewById(R.id.stock_trend_extra_view);
        extraView.setOnClickListener(this);
        // The helper binds its views before buildTabViews, because tab selection calls
        // activateCurrent, which in turn calls the helper.
        trendHelper.bindViews(parent, data);
        buildTabViews();
        trendHelper.refreshMainType();
    }

    private void buildTabViews() {
        View[] views = new View[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            views[i] = LayoutInflater.from(context).inflate(R.layout.market_stock_trend_tab_item, null);
            TextView titleTv = views[i].findViewById(R.id.tab_title);
            titleTv.setText(tabTitles[i]);
            if (i == moreTab) {
                View moreView = views[i].findViewById(R.id.tab_more);
                moreView.setVisibility(View.VISIBLE);
            }
        }
        tabHost.setSimpleTabs(views);
        // Calls onTabSelected rather than selectTab, so the remembered index is shown without
        // being rewritten, and five-star visibility is left for the helper's refreshMainType that
        // follows.
        onTabSelected(currentTab);
    }

    public void refreshCurrent() {
        MarketBaseFragment fragment = currentFragment();
        if (fragment != null) {
            // The fragment can be absent while the host has not yet created it, so the null check
            // skips the refresh.
            fragment.startRefreshData();
        }
    }

    public void setFragmentsActive(boolean active) {
        for (MarketBaseFragment fragment : fragments) {
            fragment.setActiveState(active);
        }
    }

    /**
     * If the host still shows the remembered tab and nothing has changed, the fragment is only
     * reactivated; otherwise the tab is selected again. For example, with the more tab showing and
     * minuteOption 2, a shared choice that has changed to 3 forces selectTab, which relabels the
     * tab and sets K-line type 7.
     */
    public void refreshIfNeeded() {
        boolean refreshMore = false;
        boolean sameTab = tabHost.getCurrentTab() == currentTab;
        if (currentTab == moreTab) {
            refreshMore = minuteOption == chosenMinuteOption;
        }
        if (sameTab && (currentTab != moreTab || refreshMore)) {
            activateCurrent();
        } else {
            selectTab(currentTab);
        }
    }

    private void activateCurrent() {
        Fragment fragment = currentFragment();
        if (fragment instanceof MarketStockMinuteFragment) {
            ((MarketStockMinuteFragment) fragment).onActive();
        }
        // The helper is told the chart mode before it refreshes, so it reloads the index that
        // belongs to the K-line or minute view.
        trendHelper.setKlineMode(isKlineMode());
        trendHelper.refreshMainIndex();
    }

    @Override
    public void onCrossStateChanged(boolean showCross) {
        // Cross events can arrive before initViews has found the extra view.
        if (null == extraView) {
            return;
        }
        if (showCross) {
            extraView.setVisibility(View.VISIBLE);
        } else {
            extraView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMainAreaClick() {
        FragmentActivity activity = parent.getActivity();
        if (null == activity) {
            return;
        }
        // Only the stock activity supports the switch to landscape; in any other host the click is
        // ignored.
        if (activity instanceof MarketStockActivity) {
            ((MarketStockActivity) activity).enterLandMode();
        }
    }

    @Override
    public void onViceAreaClick() {
        trendHelper.switchIndex();
    }

    @Override
    public void onExtraDataChanged(List<MarketStockTrendExtraView.TrendItem> data) {
        if (null != extraView) {
            extraView.setItemList(data);
        }
    }

    @Override
    public void onClick(View v) {
        // The shader is the dimmed area around the popup, so tapping it closes the popup.
        if (v.getId() == R.id.shader_view) {
            dismissPopup();
        }
    }

    public MarketBaseFragment currentFragment() {
        return fragments[tabHost.getCurrentTab()];
    }

    @Override
    public View getAnchorView() {
        return tabHost;
    }

    @Override
    public boolean isKlineMode() {
        // Tabs 2 and above, including the more tab, show K-line charts.
        return tabHost.getCurrentTab() >= 2;
    }

    @Override
    public boolean isFiveStarShown() {
        // Only tab 2, the first fixed K-line tab, shows the five-star view.
        return tabHost.getCurrentTab() == 2;
    }

    @Override
    public void onTabChanged(int index) {
        // The more tab does not switch on a tap; it is selected only after an option is picked in
        // the popup.
        if (index == moreTab) {
            View moreView = getMoreTabView();
            showPopup(moreView);
        } else {
            selectTab(index);
        }
    }

    final void selectTab(int tabIndex) {
        // currentTab is stored before onTabSelected runs, because highlightTab reads currentTab
        // rather than its argument.
        currentTab = tabIndex;
        onTabSelected(tabIndex);
        if (trendHelper != null) {
            trendHelper.setFiveStarVisibility(tabIndex);
        }
    }

    private void onTabSelected(int index) {
        // Highlighting before tabHost.selectTab means the more-tab label and minuteOption are
        // already updated when dispatchData picks the K-line type.
        highlightTab(currentTab);
        tabHost.selectTab(index);
        dispatchData();
        activateCurrent();
    }

    private void highlightTab(int index) {
        for (int i = 0; i < tabHost.getTabCount(); i++) {
            View tab = tabHost.getTab(i);
            if (i == index) {
                TextView titleTv = tab.findViewById(R.id.tab_title);
                titleTv.setSelected(true);
                View indicator = tab.findViewById(R.id.tab_indicator);
                indicator.setVisibility(View.VISIBLE);
            } else {
                TextView titleTv = tab.findViewById(R.id.tab_title);
                titleTv.setSelected(false);
                View indicator = tab.findViewById(R.id.tab_indicator);
                indicator.setVisibility(View.GONE);
            }
        }
        // Leaving the more tab resets its label and minuteOption to -1; returning to it restores
        // the shared choice.
        updateMinuteLabel((index == moreTab) ? chosenMinuteOption : -1);
    }

    /**
     * The callback is set again on every dispatch, so a fragment that has been recreated still
     * reports cross, click and extra-data events.
     */
    final void dispatchData() {
        Fragment fragment = currentFragment();
        if (fragment instanceof MarketStockMinuteFragment) {
            MarketStockMinuteFragment minuteFragment = (MarketStockMinuteFragment) fragment;
            minuteFragment.setData(marketData);
            minuteFragment.setCallback(this);
        } else if (fragment instanceof MarketStockKLineFragment) {
            MarketStockKLineFragment klineFragment = (MarketStockKLineFragment) fragment;
            klineFragment.setData(marketData);
            setKLineType(klineFragment);
            klineFragment.setCallback(this);
        }
    }

    /**
     * Fixed tabs 2, 3 and 4 map to types 1, 2 and 3; otherwise minute options 0 to 4 map to types
     * 4 to 8, so the more tab with option 2 gets type 6, and option -1 leaves the type unchanged.
     */
    private void setKLineType(MarketStockKLineFragment fragment) {
        if (tabHost.getCurrentTab() == 2) {
            fragment.setType(1);
        } else if (tabHost.getCurrentTab() == 3) {
            fragment.setType(2);
        } else if (tabHost.getCurrentTab() == 4) {
            fragment.setType(3);
        } else if (minuteOption == 0) {
            fragment.setType(4);
        } else if (minuteOption == 1) {
            fragment.setType(5);
        } else if (minuteOption == 2) {
            fragment.setType(6);
        } else if (minuteOption == 3) {
            fragment.setType(7);
        } else if (minuteOption == 4) {
            fragment.setType(8);
        }
    }

    final void updateMinuteLabel(int option) {
        minuteOption = option;
        View moreView = getMoreTabView();
        TextView titleTv = moreView.findViewById(R.id.tab_title);
        // A negative option restores the more tab's default title; otherwise the option's name
        // replaces it.
        titleTv.setText((option < 0) ? tabTitles[moreTab] : minuteOptions[option]);
    }

    private View getMoreTabView() {
        return tabHost.getTab(moreTab);
    }

    /**
     * Tapping the more tab toggles the popup; the popup is created lazily on the first tap.
     */
    private void showPopup(View anchorView) {
        if (null == popup) {
            createPopup();
        }
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            Resources resources = context.getResources();
            // Shifts the popup up by one tab height.
            int yOff = -resources.getDimensionPixelSize(R.dimen.market_stock_trend_tab_height);
            popup.showAsDropDown(anchorView, 0, yOff);
        }
    }

    final void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Items are tagged 0 to 4, and PopupItemClickListener reads those tags as the option index, so
     * minuteOptions needs at least five entries.
     */
    private void createPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.market_stock_minute_popup_view, null);
        View shader = view.findViewById(R.id.shader_view);
        shader.setOnClickListener(this);
        TextView[] items = new TextView[]{
                view.findViewById(R.id.title_1),
                view.findViewById(R.id.title_2),
                view.findViewById(R.id.title_3),
                view.findViewById(R.id.title_4),
                view.findViewById(R.id.title_5)
        };
        for (int i = 0; i < items.length; i++) {
            items[i].setTag(i);
            items[i].setText(minuteOptions[i]);
            items[i].setOnClickListener(popupClickListener);
        }
        int[] location = new int[2];
        View moreTab = getMoreTabView();
        moreTab.getLocationOnScreen(location);
        View contentView = view.findViewById(R.id.content_view);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Puts the point two thirds of the way across the content under the centre of the more
        // tab; for example, a tab at x 600 that is 120 px wide, with content 150 px wide, gives a
        // left margin of 600 + 60 - 100 = 560.
        params.leftMargin = location[0] + moreTab.getWidth() / 2 - params.width * 2 / 3;
        // -1 is MATCH_PARENT for both width and height, so the popup and its shader cover the
        // window; true makes it focusable.
        popup = new DropDownPopupWindow(view, -1, -1, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.popup_window_anim_style);
    }

    /**
     * Opens a page through the helper using the fixed identifier "209".
     */
    @Override
    public void onGpcClick() {
        trendHelper.openPage("209");
    }
}
