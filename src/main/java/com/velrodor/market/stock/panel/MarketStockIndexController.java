/*
 * Drives the indicator tab strip of a stock page. It picks the indicator view ids for minute or
 * K-line mode, inflates the matching tab layout, highlights the current indicator and sends it to
 * the K-line fragment that the IndexHost supplies. Each chosen indicator is stored as a numeric
 * key in static fields and turned into a view id through indexIdMap, so every instance shares the
 * choice. A settings popup lists the same indicators. The five-star and rise-top views either
 * toggle the main chart mode or open a page, and opening a page goes through login first when
 * there is no user token.
 */
package com.velrodor.market.stock.panel;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.base.ui.widget.DropDownPopupWindow;
import com.velrodor.market.MarketSessionManager;
import com.velrodor.market.stock.MarketStockFragment;
import com.velrodor.market.stock.fragment.MarketStockKLineFragment;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.UserLoginManager;
import com.velrodor.third.manager.a.AccountInfo2;
import com.velrodor.third.manager.export.UPStockAppCallback;
import com.velrodor.third.manager.export.UPStockManager;
import com.velrodor.third.manager.export.UPStockUserCallback;
import com.velrodor.third.view.InvestmentAdviserLauncher;
import com.velrodor.upstocksdk.R;

final class MarketStockIndexController implements View.OnClickListener {
    /**
     * Selected minute and K-line indicator keys, which are keys of indexIdMap and not view ids;
     * they stay null until first resolved.
     */
    static Integer minuteIndex;
    static Integer klineIndex;
    /**
     * Toggled by the five-star text; it picks the label and is passed to the K-line fragment as
     * its main-index flag.
     */
    private static boolean maMode;
    /**
     * Maps indicator keys to their tab view ids; findKeyForId does the reverse lookup.
     */
    private static SparseIntArray indexIdMap = new SparseIntArray();

    static {
        indexIdMap.put(101, R.id.index_vol);
        indexIdMap.put(102, R.id.index_macd);
        indexIdMap.put(106, R.id.index_ddx);
        indexIdMap.put(107, R.id.index_ddy);
        indexIdMap.put(108, R.id.index_ddz);
    }

    final Context context;
    private final IndexHost host;
    /**
     * Read once at construction, so it fixes which layouts and views this instance uses.
     */
    private final boolean landscape;
    private ViewGroup indexContent;
    private View settingView;
    /**
     * Tab view ids for the current mode, set by selectIndexIds; resolveDefaultIndex reads element
     * 0, so the array must not be empty.
     */
    private Integer[] indexIds;
    /**
     * Mode the tabs were last built for; setKlineMode compares against it to decide whether to
     * rebuild.
     */
    boolean klineMode;
    private DropDownPopupWindow popupWindow;
    private TextView fiveStarText;
    private View.OnClickListener popupClickListener = new TabClickListener(this);
    private UPMarketData data;
    private UPStockAppCallback appCallback;
    private UPStockUserCallback userCallback;
    Fragment fragment;

    MarketStockIndexController(Context context, IndexHost host) {
        this.context = context;
        this.host = host;
        this.landscape = MarketUtils.isLandscape(this.context.getResources());
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    void setData(UPMarketData data) {
        // Takes the old category, or 0 when no data was set before, so a rebuild happens only when
        // views are bound and the category changes.
        int category = this.data != null ? this.data.category : 0;
        this.data = data;
        if (this.settingView != null && data != null) {
            if (data.category != category) {
                refreshIndexes(host.isKlineMode(), true, data); // 类型变化时需要重新构建
            }
        }
    }

    void bindViews(View view, UPMarketData data) {
        this.data = data;

        // The five-star and rise-top views are looked up only in portrait, so in landscape
        // fiveStarText stays null and the methods that use it skip it.
        if (!landscape) {
            fiveStarText = (TextView) view.findViewById(R.id.stock_five_star_tv);
            fiveStarText.setOnClickListener(this);

            view.findViewById(R.id.stock_rise_top_tv).setOnClickListener(this);
        }

        indexContent = (ViewGroup) view.findViewById(R.id.stock_index_content);

        settingView = view.findViewById(R.id.stock_index_setting);
        settingView.setOnClickListener(this);
        // Creates new login and app callbacks on every bind; releaseCallbacks drops them.
        initCallbacks();
    }

    public void setFiveStarVisibility(int headerState) {
        if(fiveStarText != null) {
            // Only header state 2 shows the five-star text.
            fiveStarText.setVisibility((headerState == 2) ? View.VISIBLE : View.GONE);
        }
    }

    void setKlineMode(boolean isKlineMode) {
        // Forces a rebuild only when the mode changes; otherwise it just reapplies the highlight
        // and the vice index.
        refreshIndexes(isKlineMode, this.klineMode != isKlineMode, data);
    }

    /**
     * Without data nothing happens, and the new mode is not recorded either. The id list is chosen
     * first because both the inflated layout and the highlight read it.
     */
    private void refreshIndexes(boolean isKlineMode, boolean isNeedForceRebuild, UPMarketData data) {
        if (data == null) {
            return;
        }
        this.klineMode = isKlineMode;

        if (this.indexIds == null || isNeedForceRebuild) {
            selectIndexIds(isKlineMode, data.setCode, data.category);
        }
        if (indexContent != null && (indexContent.getChildCount() == 0 || isNeedForceRebuild)) {
            // 如果index都是为空，则需要重新构建；或者需要强制重新构建
            inflateIndexLayout(isKlineMode);
        }
        updateIndexState(isKlineMode);
    }

    /**
     * Moves the current mode's indicator to the next tab in indexIds, wrapping at the end, then
     * reapplies the highlight and the chart index.
     */
    void switchIndex() {
        if (klineMode) {
            klineIndex = nextIndexId(klineIndex, indexIds);
        } else {
            minuteIndex = nextIndexId(minuteIndex, indexIds);
        }
        updateIndexState(klineMode);
    }

    /**
     * Resolves a valid indicator for the mode, resetting the static choice if needed, then
     * highlights its tab and sends it to the K-line fragment.
     */
    void updateIndexState(boolean kline) {
        int index = resolveDefaultIndex(kline, indexIds);
        highlightIndex(index, indexIds);
        setViceIndexOnFragment(index);
    }

    /**
     * 高亮指定的index(包含L2的指标)
     */
    private void highlightIndex(int index, Integer[] indexIds) {
        if (indexContent == null) {
            return;
        }
        // The stored key becomes a view id so it can be compared with each tab id; every listed id
        // must exist in the inflated layout.
        int indexId = indexIdMap.get(index);
        for (Integer id : indexIds) {
            View indexView = indexContent.findViewById(id);
            if (indexId == id) {
                indexView.setSelected(true);
            } else {
                indexView.setSelected(false);
            }
        }
    }

    private void setViceIndexOnFragment(int index) {
        if (host != null) {
            // Only a K-line fragment receives the vice index, and only then is the five-star label
            // refreshed.
            Fragment fragment = host.getCurrentFragment();
            if (fragment instanceof MarketStockKLineFragment) {
                ((MarketStockKLineFragment) fragment).setViceIndex(index, maMode);
                updateFiveStarText();
            }
        }
    }

    private void updateFiveStarText() {
        if (fiveStarText != null) {
            final String text = maMode ? "MA(均线)" : "五星操盘";
            fiveStarText.setText(text);
        }
    }

    /**
     * Sends maMode to the current K-line fragment as its main index; the label is refreshed even
     * when the current fragment is not a K-line one.
     */
    public void refreshMainIndex() {
        if (host != null) {
            updateFiveStarText();
            Fragment fragment = host.getCurrentFragment();
            if (fragment instanceof MarketStockKLineFragment) {
                ((MarketStockKLineFragment) fragment).setMainIndex(maMode);
            }
        }
    }

    /**
     * Same as refreshMainIndex, but passes maMode to setMainType.
     */
    public void refreshMainType() {
        if (host != null) {
            updateFiveStarText();
            Fragment fragment = host.getCurrentFragment();
            if (fragment instanceof MarketStockKLineFragment) {
                ((MarketStockKLineFragment) fragment).setMainType(maMode);
            }
        }
    }

    /**
     * 获取下一个index id
     */
    private int nextIndexId(int key, Integer[] indexIds) {
        // Example in K-line mode with ids {vol, macd}: key 101 maps to vol at i=0, so the next id
        // is macd and 102 is returned. From 102, i=1 and i+1 equals the length, so it wraps to vol
        // and returns 101.
        int value = indexIdMap.get(key);
        for (int i=0; i<indexIds.length; i++) {
            if (value != indexIds[i]) {
                continue;
            }
            value = indexIds[i + 1 >= indexIds.length ? 0 : i + 1];
            // When the session is not logged in, a DD indicator is replaced by the first tab.
            if (isDdIndex(value) && !MarketSessionManager.isLoggedIn()) {
                value = indexIds[0];
            }
            return findKeyForId(value);
        }
        // A key whose id is not in the list is returned unchanged.
        return key;
    }

    boolean isDdIndex(int indexId) {
        return (indexId == R.id.index_ddx || indexId == R.id.index_ddy
                || indexId == R.id.index_ddz);
    }

    /**
     * K线显示vol、macd，分时只显示vol
     */
    private void selectIndexIds(boolean isKlineMode, int setCode, int category) {
        // The list depends only on the mode: two tabs in K-line mode and one in minute mode.
        if(isKlineMode) {
            indexIds = new Integer[] {R.id.index_vol, R.id.index_macd};
        } else {
            indexIds = new Integer[] {R.id.index_vol};
        }
    }

    private void inflateIndexLayout(boolean kline) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layout = kline ? R.layout.market_stock_index_kline_layout : R.layout.market_stock_index_minute_layout;
        // The container is passed only to supply layout params; the view is added after the old
        // content is removed.
        View indexView = inflater.inflate(layout, indexContent, false);
        bindPopupItems(kline, indexView, false);
        indexContent.removeAllViews();
        indexContent.addView(indexView);

        host.isFiveStarShown();
        if (fiveStarText != null) {
            fiveStarText.setVisibility(!host.isFiveStarShown() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 给TAB赋值点击事件，设置选中状态
     */
    private void bindPopupItems(boolean kline, View indexView, boolean isFullState) {
        // Both callers pass a freshly inflated view, so only the current indicator's tab ends up
        // selected.
        int value = resolveDefaultIndex(kline, indexIds);
        int indexId = indexIdMap.get(value);

        boolean showTab = false;
        for (int viewId : indexIds) {
            View indexItem = indexView.findViewById(viewId);
            indexItem.setOnClickListener(popupClickListener);
            if (indexId == viewId) {
                indexItem.setSelected(true);
            }
            // DD tabs are made visible explicitly, and when one is present the L2 container is
            // shown, but only when isFullState is true, as it is for the popup.
            if (isDdIndex(viewId)) {
                indexItem.setVisibility(View.VISIBLE);
                showTab = true;
            }
        }
        if (showTab && isFullState) {
            indexView.findViewById(R.id.l2_content_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取默认的index id
     */
    private int resolveDefaultIndex(boolean kline, Integer[] indexIds) {
        // A null or unavailable stored key is reset to the key of the first listed id. Example:
        // with no K-line choice yet and ids {vol, macd}, klineIndex becomes 101.
        if (kline) {
            if (klineIndex == null || !isIndexAvailable(klineIndex, indexIds)) {
                klineIndex = findKeyForId(indexIds[0]);
            }
            return klineIndex;
        } else {
            if (minuteIndex == null || !isIndexAvailable(minuteIndex, indexIds)) {
                minuteIndex = findKeyForId(indexIds[0]);
            }
            return minuteIndex;
        }
    }

    /**
     * 判断index id值是否是available
     */
    private boolean isIndexAvailable(int indexKey, Integer[] indexIds) {
        int value = indexIdMap.get(indexKey);
        boolean result = false;
        for (int indexId : indexIds) {
            if (value == indexId) {
                result = true;
                break;
            }
        }
        if (isDdIndex(value) && !MarketSessionManager.isLoggedIn()) { // L2指标还是在登录状态时使用
            result = false;
        }
        return result;
    }

    /**
     * Reverse lookup from view id to key; the id must be one of the mapped values, because
     * indexOfValue gives -1 otherwise.
     */
    int findKeyForId(int value) {
        return indexIdMap.keyAt(indexIdMap.indexOfValue(value));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stock_index_setting) {
            showIndexPopup();
        } else if (v.getId() == R.id.shader_view) {
            dismissPopup();
        } else if (v.getId() == R.id.stock_five_star_tv) {
            // The flag is static, so the toggle affects every controller; refreshMainIndex then
            // updates the label and the current K-line chart.
            maMode = !maMode;
            refreshMainIndex();
        } else if (v.getId() == R.id.stock_rise_top_tv) {
            openPage("210");
        }
    }

    public void openPage(String id) {
        AccountInfo2 info = StockManager.getInstance(this.context).getUserInfo();
        // With no user info or no token, the page opens only after login. The app callback is
        // registered, loading is shown, and login starts with 9000 and a funKey JSON; for id "210"
        // that JSON is {"funKey": { "funID": "210" }}.
        if (info == null || TextUtils.isEmpty(info.token)) {
            String funKeyJson = "{\"funKey\": { \"funID\": \"" + id + "\" }}";
            StockManager.getInstance(context).setAppCallback(appCallback);
            if (fragment != null && fragment.getActivity() != null) {
                setLoading(true);
                UserLoginManager.getInstance().startLogin(fragment.getActivity(), 9000, funKeyJson, userCallback);
            }
        } else {
            InvestmentAdviserLauncher.launchAdviser(context, id);
        }

    }

    private void initCallbacks() {
        appCallback = new IndexAppCallback(this);
        userCallback = new StockLoginCallback(this);
    }

    /**
     * Clears the callbacks the stock manager holds for this context and drops both references;
     * bindViews creates them again.
     */
    public void releaseCallbacks() {
        UPStockManager.clearCallback(context);
        this.appCallback = null;
        this.userCallback = null;
    }

    final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showIndexPopup() {
        // The index strip is the preferred anchor; the host's anchor view is used only when the
        // strip was never bound.
        View anchorView = indexContent;
        int[] location = null;
        boolean isBelowAnchor = true;
        int height = -1;
        if (anchorView != null) {
            location = new int[2];
            anchorView.getLocationOnScreen(location);
            int maxHint = context.getResources().getDimensionPixelSize(R.dimen.market_stock_index_popup_view_max_height);
            // This is the space above the strip: its top on screen minus the status bar and title
            // bar heights. Example: with a maximum of 400 px and 300 px of space, 300 > 200, so
            // the popup opens above with height 300. With 150 px it opens below with height -1.
            int quarter = location[1] - ScreenUtils2.getStatusBarHeight(context) - context.getResources().getDimensionPixelSize(R.dimen.market_title_bar_height);
            if (quarter > maxHint / 2) {
                height = Math.min(quarter, maxHint);
                isBelowAnchor = false;
            }
        } else {
            anchorView = host.getAnchorView();
        }

        // Width -1 is the match-parent value; the true flag makes the popup focusable.
        popupWindow = new DropDownPopupWindow(createPopupView(isBelowAnchor), -1, height, true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_window_anim_style);

        if (isBelowAnchor) {
            popupWindow.showAsDropDown(anchorView);
        } else {
            // Places the popup so its bottom edge meets the top of the strip; location is set
            // here, because placement above is chosen only when the strip exists.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, location[1] - popupWindow.getHeight());
        }
    }

    private View createPopupView(boolean isBelowAnchor) {
        View popupView;
        if (klineMode) {
            popupView = LayoutInflater.from(context)
                    .inflate(landscape ? R.layout.market_stock_index_kline_popup_view_land
                                    : R.layout.market_stock_index_kline_popup_view,
                            null);
        } else {
            popupView = LayoutInflater.from(context)
                    .inflate(landscape ? R.layout.market_stock_index_minute_popup_view_land
                                    : R.layout.market_stock_index_minute_popup_view,
                            null);
        }
        if (!landscape && isBelowAnchor) {
            // 显示在下方时取消底部对齐
            ((RelativeLayout.LayoutParams) popupView.findViewById(R.id.content_view).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            ((RelativeLayout.LayoutParams) popupView.findViewById(R.id.divider_view).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }

        popupView.findViewById(R.id.shader_view).setOnClickListener(this);
        // The content view also routes to onClick, where it matches no branch, so taps on it do
        // not reach the shader view and do not dismiss the popup.
        popupView.findViewById(R.id.content_view).setOnClickListener(this);
        bindPopupItems(klineMode, popupView, true);
        return popupView;
    }

    final void setLoading(boolean isLoading) {
        // Loading is shown only through a MarketStockFragment; other fragments, or no fragment,
        // are ignored.
        if (fragment != null && fragment instanceof MarketStockFragment) {
            MarketStockFragment tFragment = (MarketStockFragment) fragment;
            if (isLoading) {
                tFragment.showLoading();
            } else {
                tFragment.hideLoading();
            }
        }
    }

    /**
     * Supplies what the controller does not own: the current chart fragment, a fallback popup
     * anchor, the current mode, and whether the five-star text should show.
     */
    interface IndexHost {
        Fragment getCurrentFragment();

        View getAnchorView();

        boolean isKlineMode();

        boolean isFiveStarShown();
    }
}
