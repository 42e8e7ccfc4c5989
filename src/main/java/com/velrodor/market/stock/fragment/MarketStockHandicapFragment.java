/*
 * Shows a security's quote summary panel: the current price, change and change ratio, six labelled
 * figures, and an optional full-screen drop-down with eight more figures. Data arrives through
 * initWithData and then setData. Both go through initBaseTitles, which picks a title set and
 * decides whether the drop-down is offered, and updateBaseValues, which fills the six values using
 * a branch order that mirrors the title choice. The drop-down is built on the first click on the
 * content area, with its titles fixed from the data held at that moment. Its values are refreshed
 * only while it is showing.
 */
package com.velrodor.market.stock.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.ui.widget.DropDownPopupWindow;
import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

/**
 * 行情个股详情页盘口Fragment
 */
public class MarketStockHandicapFragment extends MarketBaseFragment implements View.OnClickListener {
    /**
     * Read once in onCreate. It picks the layout and decides whether the name and code views
     * exist, so it must be set before the layout is requested.
     */
    private boolean mIsLandscape;
    private TextView mNameView;
    private TextView mCodeView;
    private TextView mNowPriceView;
    private TextView mChangeValueView;
    private TextView mChangeRatioView;
    /**
     * Arrow beside the figures, visible only when the drop-down is offered; switchPopupWindow
     * swaps its background to the collapse arrow when the window opens.
     */
    View mMoreIconView;

    /**
     * Title and value views are paired by index: title i labels value i. Each title array read in
     * initBaseTitles must hold at least six entries.
     */
    private TextView[] mBaseTitleViews;
    private TextView[] mBaseValueViews;
    /**
     * Pixel size applied to the price view in portrait when the formatted price is longer than six
     * characters.
     */
    private int mNowPriceSmallSize;

    /**
     * Null until the first click on the content area; initPopupWindow then creates it once, and
     * later clicks only show or dismiss it.
     */
    private DropDownPopupWindow mPopupWindow;
    /**
     * Eight value views of the drop-down, looked up on the first update while it is showing and
     * cached after that.
     */
    private TextView[] mPopupValueViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getFragmentLayoutId reads this flag, so it is computed here, before the fragment's view
        // is inflated.
        mIsLandscape = MarketUtils.isLandscape(getResources());
    }

    @Override
    public int getFragmentLayoutId() {
        return mIsLandscape ? R.layout.market_stock_handicap_fragment_land : R.layout.market_stock_handicap_fragment;
    }

    @Override
    public void initView(View rootView) {
        // Name and code views exist only in the landscape layout. In portrait they stay null, and
        // updateBaseValues writes to them only in its landscape branch.
        if (mIsLandscape) {
            mNameView = (TextView) rootView.findViewById(R.id.stock_name);
            mCodeView = (TextView) rootView.findViewById(R.id.stock_code);
        }
        mNowPriceView = (TextView) rootView.findViewById(R.id.now_price);
        mChangeValueView = (TextView) rootView.findViewById(R.id.change_value);
        mChangeRatioView = (TextView) rootView.findViewById(R.id.change_ratio);
        mMoreIconView = rootView.findViewById(R.id.show_more);

        mBaseTitleViews = new TextView[] {
                (TextView) rootView.findViewById(R.id.title_1), (TextView) rootView.findViewById(R.id.title_2), (TextView) rootView.findViewById(R.id.title_3),
                (TextView) rootView.findViewById(R.id.title_4), (TextView) rootView.findViewById(R.id.title_5), (TextView) rootView.findViewById(R.id.title_6) };
        mBaseValueViews = new TextView[] {
                (TextView) rootView.findViewById(R.id.value_1), (TextView) rootView.findViewById(R.id.value_2), (TextView) rootView.findViewById(R.id.value_3),
                (TextView) rootView.findViewById(R.id.value_4), (TextView) rootView.findViewById(R.id.value_5), (TextView) rootView.findViewById(R.id.value_6) };

        mNowPriceSmallSize = getResources().getDimensionPixelSize(R.dimen.market_stock_now_price_small_text_size);
    }

    @Override
    public void initWithData(View rootView, UPMarketData data) {
        // Titles are set before values so the first fill shows labels and figures of the same
        // category. The drop-down update returns at once unless the window is already open.
        initBaseTitles(rootView, data);
        updateBaseValues(data);

        updatePopupValues(data);
    }

    @Override
    public void setData(UPMarketData data) {
        // The previous category is captured before super.setData replaces mData. With no earlier
        // data it counts as category 0.
        int oldCategory = mData != null ? mData.category : 0;
        super.setData(data);

        // Returns before touching any view when the data is null or the root view has not been
        // created yet.
        if (data == null || mRootView == null) {
            return;
        }

        // Titles are reloaded only when the category changes. For example, going from category 9
        // to 13 swaps the fund titles for the future titles, while repeated quotes of one security
        // only refresh the values.
        if (data.category != oldCategory) {
            initBaseTitles(mRootView, data);
        }

        updateBaseValues(data);
        updatePopupValues(data);
    }

    @Override
    public void startRefreshData() {

    }

    @Override
    public void stopRefreshData() {

    }

    /**
     * The checks run in a fixed order that updateBaseValues repeats, so a record matching two
     * tests takes the first. setCode 8 wins over any category. The HK setCodes (2, 13, 14, 15) are
     * tried only after the category tests, so an HK-set record with category 9 gets the fund
     * titles.
     */
    private void initBaseTitles(View rootView, UPMarketData data) {
        String[] titles = null;
        boolean showPopupWindow = true;
        if (isShjTitles(data.setCode)) {
            titles = getResources().getStringArray(R.array.market_shj_handicap_titles);
            showPopupWindow = false;
        } else if (isFutureTitles(data.category)) {
            titles = getResources().getStringArray(R.array.market_future_handicap_titles);
        } else if (isMetalTitles(data.category)) {
            titles = getResources().getStringArray(R.array.market_metal_handicap_titles);
        } else if (isIndexTitles(data.category)) {
            // Index and block categories are split by setCode, through
            // MarketFormatter.isIndexCategory, into two title arrays; neither offers the
            // drop-down.
            titles = MarketFormatter.isIndexCategory(data.setCode) ? getResources().getStringArray(R.array.market_hs_index_handicap_titles) : getResources().getStringArray(R.array.market_other_index_handicap_titles);
            showPopupWindow = false;
        } else if (isFundTitles(data.category)) {
            titles = getResources().getStringArray(R.array.market_fund_handicap_titles);
        } else if (isForeignTitles(data.category)) {
            titles = getResources().getStringArray(R.array.market_foreign_handicap_titles);
            showPopupWindow = false;
        } else if (isHKTitles(data.setCode)) {
            titles = getResources().getStringArray(R.array.market_hk_handicap_titles);
        } else {
            // Fallback stock titles. The drop-down is offered only when the category is non-zero,
            // so category 0 shows the stock titles with no arrow.
            showPopupWindow = data.category != 0;
            titles = getResources().getStringArray(R.array.market_stock_handicap_titles);
        }

        // Only the portrait layout toggles the arrow and the content click listener. In landscape
        // no listener is attached here, so this code gives no way to open the drop-down there.
        if (!mIsLandscape) {
            if (showPopupWindow) {
                mMoreIconView.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.handicap_content).setOnClickListener(this);
            } else {
                mMoreIconView.setVisibility(View.GONE);
                rootView.findViewById(R.id.handicap_content).setOnClickListener(null);
            }
        }

        // Reads titles at indexes 0 to 5, so a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mBaseTitleViews.length; i++) {
            mBaseTitleViews[i].setText(titles[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the content area toggles the drop-down using the last stored data; a click on
        // the shade view inside the drop-down dismisses it.
        if (v.getId() == R.id.handicap_content) {
            switchPopupWindow(mData);
        } else if (v.getId() == R.id.shader_view) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * These raw-number tests are shared by the title, value and drop-down code, so changing one
     * test changes all three.
     */
    private boolean isShjTitles(int setCode) {
        return setCode == 8;
    }

    private boolean isHKTitles(int setCode) {
        return setCode == 2 || setCode == 13 || setCode == 14 || setCode == 15;
    }

    private boolean isFundTitles(int category) {
        return category == 9;
    }

    private boolean isFutureTitles(int category) {
        return category == 13;
    }

    private boolean isMetalTitles(int category) {
        return category == 14;
    }

    private boolean isIndexTitles(int category) {
        // Category 5, or any category accepted by MarketFormatter.isBlockCategory, uses the index
        // title and value sets.
        return category == 5 || MarketFormatter.isBlockCategory(category);
    }

    private boolean isForeignTitles(int category) {
        return category == 15;
    }

    private void updateBaseValues(UPMarketData data) {
        // The color follows the sign of changeValue. It is reused for the price, the change and
        // the ratio, except for the change view when the trade status is 3.
        int changeColor = MarketFormatter.getChangeColor(getContext(), data.changeValue);
        String nowPrice = MarketFormatter.formatPrice(data.nowPrice, data.precise);
        if (mIsLandscape) {
            mNameView.setText(data.name);
            mCodeView.setText(data.code);
        } else {
            // Portrait only: a formatted price longer than six characters, such as "12345.67" with
            // eight, is drawn at the smaller size.
            if (nowPrice.length() > 6) {
                mNowPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNowPriceSmallSize);
            }
        }
        mNowPriceView.setText(nowPrice);
        mNowPriceView.setTextColor(changeColor);

        // For trade status 3, the change view shows the status name in the equal color and the
        // ratio view is hidden. Any other status makes the ratio visible again, since an earlier
        // update may have hidden it.
        if (data.tradeStatus == 3) {
            mChangeValueView.setText(MarketFormatter.getTradeStatusName(getContext(), data.tradeStatus));
            mChangeValueView.setTextColor(MarketFormatter.getEqualColor(getContext()));
            mChangeRatioView.setVisibility(View.GONE);
        } else {
            mChangeValueView.setText(MarketFormatter.formatPriceWithReference(data.changeValue, data.precise, data.nowPrice));
            mChangeValueView.setTextColor(changeColor);
            mChangeRatioView.setText(MarketFormatter.formatPercentOrDash(data.changeRatio, data.changeValue, data.nowPrice));
            mChangeRatioView.setTextColor(changeColor);
            mChangeRatioView.setVisibility(View.VISIBLE);
        }

        // This branch order must match initBaseTitles so each value lands under its own title.
        // Adding a category means editing both chains, and the drop-down chains in initPopupWindow
        // and updatePopupValues too.
        if (isShjTitles(data.setCode)) {
            setShjValues(data);
        } else if (isFutureTitles(data.category)) {
            setFutureValues(data, true);
        } else if (isMetalTitles(data.category)) {
            setFutureValues(data, false);
        } else if (isIndexTitles(data.category)) {
            if (MarketFormatter.isIndexCategory(data.setCode)) {
                setHsIndexValues(data);
            } else {
                setOtherIndexValues(data);
            }
        } else if (isFundTitles(data.category)) {
            setFundValues(data);
        } else if (isForeignTitles(data.category)) {
            setForeignValues(data);
        } else if (isHKTitles(data.setCode)) {
            setHKValues(data);
        } else {
            setStockValues(data);
        }
    }

    /**
     * Slots are high, low, previous settlement, previous close, open and deal volume. High, low
     * and open are colored against the previous settlement. Slots 2, 3 and 5 keep whatever color
     * they already had.
     */
    private void setShjValues(UPMarketData data) {
        mBaseValueViews[0].setText(NumberFormatUtil.formatNumber(data.highPrice, data.precise));
        mBaseValueViews[1].setText(NumberFormatUtil.formatNumber(data.lowPrice, data.precise));
        mBaseValueViews[2].setText(NumberFormatUtil.formatNumber(data.ySettlementPrice, data.precise));
        mBaseValueViews[3].setText(NumberFormatUtil.formatNumber(data.yClosePrice, data.precise));
        mBaseValueViews[4].setText(NumberFormatUtil.formatNumber(data.openPrice, data.precise));
        mBaseValueViews[5].setText(NumberFormatUtil.formatWithUnit((double) data.dealVol));
        mBaseValueViews[0].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.highPrice, data.ySettlementPrice));
        mBaseValueViews[1].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.lowPrice, data.ySettlementPrice));
        mBaseValueViews[4].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.openPrice, data.ySettlementPrice));
    }

    /**
     * Slots are high, low, open, previous close, deal amount and turnover rate. The three prices
     * are colored against the previous close.
     */
    private void setHKValues(UPMarketData data) {
        mBaseValueViews[0].setText(NumberFormatUtil.formatNumber(data.highPrice, data.precise));
        mBaseValueViews[1].setText(NumberFormatUtil.formatNumber(data.lowPrice, data.precise));
        mBaseValueViews[2].setText(NumberFormatUtil.formatNumber(data.openPrice, data.precise));
        mBaseValueViews[3].setText(NumberFormatUtil.formatNumber(data.yClosePrice, data.precise));
        mBaseValueViews[4].setText(NumberFormatUtil.formatWithUnit(data.dealAmount));
        mBaseValueViews[5].setText(NumberFormatUtil.formatRatio(data.turnoverRate));
        mBaseValueViews[0].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.highPrice, data.yClosePrice));
        mBaseValueViews[1].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.lowPrice, data.yClosePrice));
        mBaseValueViews[2].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.openPrice, data.yClosePrice));
    }

    /**
     * Used for both the future and metal categories. isSettlement picks the reference price: the
     * previous settlement for futures, the previous close for metals. That price fills slot 3 and
     * is the basis for coloring open, high and low.
     */
    private void setFutureValues(UPMarketData data, boolean isSettlement) {
        // Order book totals are summed over every level of the buy and sell volume arrays. A
        // missing extData or array counts as zero.
        long buyOrderTotal = 0, sellOrderTotal = 0;
        if (data.extData != null && data.extData.buyOrderVol != null) {
            for (long vol : data.extData.buyOrderVol) {
                buyOrderTotal += vol;
            }
        }
        if (data.extData != null && data.extData.sellOrderVol != null) {
            for (long vol : data.extData.sellOrderVol) {
                sellOrderTotal += vol;
            }
        }
        // The imbalance ratio is (buy - sell) / (buy + sell). With buy 300 and sell 100, the
        // difference is 200 and the total 400. Slot 0 then shows formatRatio(0.5) and slot 1 shows
        // 200 with a unit.
        long orderDif = buyOrderTotal - sellOrderTotal;
        long orderTotal = buyOrderTotal + sellOrderTotal;
        double refPrice = isSettlement ? data.ySettlementPrice : data.yClosePrice;

        // An empty book (total 0) shows "--" in both slots instead of dividing by zero. The float
        // casts keep the division fractional.
        mBaseValueViews[0].setText(orderTotal == 0 ? "--" : NumberFormatUtil.formatRatio((float)orderDif / (float)orderTotal));
        mBaseValueViews[1].setText(orderTotal == 0 ? "--" : NumberFormatUtil.formatWithUnit((double) orderDif));
        mBaseValueViews[2].setText(NumberFormatUtil.formatNumber(data.openPrice, data.precise));
        mBaseValueViews[3].setText(NumberFormatUtil.formatNumber(refPrice, data.precise));
        mBaseValueViews[4].setText(NumberFormatUtil.formatNumber(data.highPrice, data.precise));
        mBaseValueViews[5].setText(NumberFormatUtil.formatNumber(data.lowPrice, data.precise));
        // Both imbalance slots are colored by the sign of the difference alone.
        mBaseValueViews[0].setTextColor(MarketFormatter.getChangeColor(getContext(), (double) orderDif));
        mBaseValueViews[1].setTextColor(MarketFormatter.getChangeColor(getContext(), (double) orderDif));
        mBaseValueViews[2].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.openPrice, refPrice));
        mBaseValueViews[4].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.highPrice, refPrice));
        mBaseValueViews[5].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.lowPrice, refPrice));
    }

    /**
     * Slots are high, low, open, deal amount, rising count and falling count. The two counts
     * always use the fixed rise and fall colors.
     */
    private void setHsIndexValues(UPMarketData data) {
        mBaseValueViews[0].setText(NumberFormatUtil.formatNumber(data.highPrice, data.precise));
        mBaseValueViews[1].setText(NumberFormatUtil.formatNumber(data.lowPrice, data.precise));
        mBaseValueViews[2].setText(NumberFormatUtil.formatNumber(data.openPrice, data.precise));
        mBaseValueViews[3].setText(NumberFormatUtil.formatWithUnit(data.dealAmount));
        mBaseValueViews[4].setText(String.valueOf(data.riseCount));
        mBaseValueViews[5].setText(String.valueOf(data.fallCount));
        mBaseValueViews[0].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.highPrice, data.yClosePrice));
        mBaseValueViews[1].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.lowPrice, data.yClosePrice));
        mBaseValueViews[2].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.openPrice, data.yClosePrice));
        mBaseValueViews[4].setTextColor(MarketFormatter.getRiseColor(getContext()));
        mBaseValueViews[5].setTextColor(MarketFormatter.getFallColor(getContext()));
    }

    /**
     * Same slots as the fund set, except the last one shows swingRatio instead of the turnover
     * rate.
     */
    private void setOtherIndexValues(UPMarketData data) {
        mBaseValueViews[0].setText(NumberFormatUtil.formatNumber(data.highPrice, data.precise));
        mBaseValueViews[1].setText(NumberFormatUtil.formatNumber(data.lowPrice, data.precise));
        mBaseValueViews[2].setText(NumberFormatUtil.formatNumber(data.openPrice, data.precise));
        mBaseValueViews[3].setText(NumberFormatUtil.formatNumber(data.yClosePrice, data.precise));
        mBaseValueViews[4].setText(NumberFormatUtil.formatWithUnit(data.dealAmount));
        mBaseValueViews[5].setText(NumberFormatUtil.formatRatio(data.swingRatio));
        mBaseValueViews[0].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.highPrice, data.yClosePrice));
        mBaseValueViews[1].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.lowPrice, data.yClosePrice));
        mBaseValueViews[2].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.openPrice, data.yClosePrice));
    }

    /**
     * Slots are high, low, open, previous close, deal amount and turnover rate, with the three
     * prices colored against the previous close.
     */
    private void setFundValues(UPMarketData data) {
        mBaseValueViews[0].setText(NumberFormatUtil.formatNumber(data.highPrice, data.precise));
        mBaseValueViews[1].setText(NumberFormatUtil.formatNumber(data.lowPrice, data.precise));
        mBaseValueViews[2].setText(NumberFormatUtil.formatNumber(data.openPrice, data.precise));
        mBaseValueViews[3].setText(NumberFormatUtil.formatNumber(data.yClosePrice, data.precise));
        mBaseValueViews[4].setText(NumberFormatUtil.formatWithUnit(data.dealAmount));
        mBaseValueViews[5].setText(NumberFormatUtil.formatRatio(data.turnoverRate));
        mBaseValueViews[0].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.highPrice, data.yClosePrice));
        mBaseValueViews[1].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.lowPrice, data.yClosePrice));
        mBaseValueViews[2].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.openPrice, data.yClosePrice));
    }

    /**
     * Takes the first level of the buy and sell price arrays. When extData, the array or its first
     * entry is missing, the value is 0, which is then formatted at the record's precision.
     */
    private void setForeignValues(UPMarketData data) {
        double buyValue = data.extData != null && data.extData.buyOrderPrice != null && data.extData.buyOrderPrice.length > 0 ? data.extData.buyOrderPrice[0] : 0;
        double sellValue = data.extData != null && data.extData.sellOrderPrice != null && data.extData.sellOrderPrice.length > 0 ? data.extData.sellOrderPrice[0] : 0;

        mBaseValueViews[0].setText(NumberFormatUtil.formatNumber(data.highPrice, data.precise));
        mBaseValueViews[1].setText(NumberFormatUtil.formatNumber(data.lowPrice, data.precise));
        mBaseValueViews[2].setText(NumberFormatUtil.formatNumber(data.openPrice, data.precise));
        mBaseValueViews[3].setText(NumberFormatUtil.formatNumber(data.yClosePrice, data.precise));
        mBaseValueViews[4].setText(NumberFormatUtil.formatNumber(buyValue, data.precise));
        mBaseValueViews[5].setText(NumberFormatUtil.formatNumber(sellValue, data.precise));
        mBaseValueViews[0].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.highPrice, data.yClosePrice));
        mBaseValueViews[1].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.lowPrice, data.yClosePrice));
        mBaseValueViews[2].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.openPrice, data.yClosePrice));
        // These two slots use the two-argument getChangeColor against the previous close, whereas
        // the price slots above use getChangeColorOrEqual.
        mBaseValueViews[4].setTextColor(MarketFormatter.getChangeColor(getContext(), buyValue, data.yClosePrice));
        mBaseValueViews[5].setTextColor(MarketFormatter.getChangeColor(getContext(), sellValue, data.yClosePrice));
    }

    private void setStockValues(UPMarketData data) {
        // Trade status 3 shows dashes everywhere except the previous close. It paints the three
        // price slots in the equal color and returns before the normal fill.
        if (data.tradeStatus == 3) {
            mBaseValueViews[0].setText("--");
            mBaseValueViews[1].setText("--");
            mBaseValueViews[2].setText("--");
            mBaseValueViews[3].setText(NumberFormatUtil.formatNumber(data.yClosePrice, data.precise));
            mBaseValueViews[4].setText("--");
            mBaseValueViews[5].setText("--");
            mBaseValueViews[0].setTextColor(MarketFormatter.getEqualColor(getContext()));
            mBaseValueViews[1].setTextColor(MarketFormatter.getEqualColor(getContext()));
            mBaseValueViews[2].setTextColor(MarketFormatter.getEqualColor(getContext()));
            return;
        }

        mBaseValueViews[0].setText(NumberFormatUtil.formatNumber(data.highPrice, data.precise));
        mBaseValueViews[1].setText(NumberFormatUtil.formatNumber(data.lowPrice, data.precise));
        mBaseValueViews[2].setText(NumberFormatUtil.formatNumber(data.openPrice, data.precise));
        mBaseValueViews[3].setText(NumberFormatUtil.formatNumber(data.yClosePrice, data.precise));
        mBaseValueViews[4].setText(NumberFormatUtil.formatWithUnit(data.dealAmount));
        mBaseValueViews[5].setText(NumberFormatUtil.formatRatio(data.turnoverRate));
        mBaseValueViews[0].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.highPrice, data.yClosePrice));
        mBaseValueViews[1].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.lowPrice, data.yClosePrice));
        mBaseValueViews[2].setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.openPrice, data.yClosePrice));
    }

    private void switchPopupWindow(UPMarketData data) {
        // Clicks are ignored until some data has arrived. The window is created on first use from
        // that data, so its titles follow the category held at that moment.
        if (data == null) {
            return;
        }

        if (mPopupWindow == null) {
            initPopupWindow(data);
        }

        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // Values are filled after showAsDropDown because updatePopupValues returns early while
            // the window is not showing. Reversing the order would leave the values unfilled until
            // the next setData.
            mPopupWindow.showAsDropDown(mRootView);
            mMoreIconView.setBackgroundResource(R.drawable.market_stock_collapse_arrow);

            updatePopupValues(data);
        }
    }

    private void initPopupWindow(UPMarketData data) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.market_stock_handicap_popup_view, null);
        // A click on the shade view reaches onClick, which dismisses the window.
        contentView.findViewById(R.id.shader_view).setOnClickListener(this);

        String[] titles;
        // Futures and metals share one title set. The test order matches updatePopupValues. Unlike
        // the base titles, setCode 8, index, block and foreign records fall through to the stock
        // titles here.
        if (isFutureTitles(data.category) || isMetalTitles(data.category)) {
            titles = getResources().getStringArray(R.array.market_future_handicap_more_titles);
        } else if (isFundTitles(data.category)) {
            titles = getResources().getStringArray(R.array.market_fund_handicap_more_titles);
        } else if (isHKTitles(data.setCode)) {
            titles = getResources().getStringArray(R.array.market_hk_handicap_more_titles);
        } else {
            titles = getResources().getStringArray(R.array.market_stock_handicap_more_titles);
        }

        TextView[] titleViews = new TextView[] {
                (TextView) contentView.findViewById(R.id.title_1), (TextView) contentView.findViewById(R.id.title_2), (TextView) contentView.findViewById(R.id.title_3), (TextView) contentView.findViewById(R.id.title_4),
                (TextView) contentView.findViewById(R.id.title_5), (TextView) contentView.findViewById(R.id.title_6), (TextView) contentView.findViewById(R.id.title_7), (TextView) contentView.findViewById(R.id.title_8) };
        // Reads titles at indexes 0 to 7, so each chosen array needs at least eight entries.
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setText(titles[i]);
        }

        // The window is sized to match its parent in both directions and is built only once, so
        // the title views set above are never relabelled.
        mPopupWindow = new DropDownPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popup_window_anim_style);
        mPopupWindow.setOnDismissListener(new HandicapPopupDismissListener(this));
    }

    private void updatePopupValues(UPMarketData data) {
        // Does nothing unless the window exists and is showing. Because setData calls this on
        // every update, the drop-down values refresh live only while it is open.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            return;
        }

        // The window and its content view are created once, so views looked up here stay valid for
        // later updates.
        if (mPopupValueViews == null) {
            View contentView = mPopupWindow.getContentView();
            mPopupValueViews = new TextView[] {
                    (TextView) contentView.findViewById(R.id.value_1), (TextView) contentView.findViewById(R.id.value_2), (TextView) contentView.findViewById(R.id.value_3), (TextView) contentView.findViewById(R.id.value_4),
                    (TextView) contentView.findViewById(R.id.value_5), (TextView) contentView.findViewById(R.id.value_6), (TextView) contentView.findViewById(R.id.value_7), (TextView) contentView.findViewById(R.id.value_8) };
        }

        // Same dispatch as the title choice in initPopupWindow, except that futures and metals
        // split here to pass the settlement flag.
        if (isFutureTitles(data.category)) {
            setFutureMoreValues(data, true);
        } else if (isMetalTitles(data.category)) {
            setFutureMoreValues(data, false);
        } else if (isFundTitles(data.category)) {
            setFundMoreValues(data);
        } else if (isHKTitles(data.setCode)) {
            setHKMoreValues(data);
        } else {
            setStockMoreValues(data);
        }
    }

    /**
     * Slots are inside volume, outside volume, total and circulating market value, PE, PB, total
     * stocks and the currency name. Only the two volume slots get a color: fall for inside, rise
     * for outside.
     */
    private void setHKMoreValues(UPMarketData data) {
        for (int i = 0; i < mPopupValueViews.length; i++) {
            String value;
            if (i == 0) {
                value = NumberFormatUtil.formatWithUnit((double) data.insideVol);
                mPopupValueViews[i].setTextColor(MarketFormatter.getFallColor(getContext()));
            } else if (i == 1) {
                value = NumberFormatUtil.formatWithUnit((double) data.outsideVol);
                mPopupValueViews[i].setTextColor(MarketFormatter.getRiseColor(getContext()));
            } else if (i == 2) {
                value = NumberFormatUtil.formatWithUnit(data.totalMarketValue);
            } else if (i == 3) {
                value = NumberFormatUtil.formatWithUnit(data.circulationMarketValue);
            } else if (i == 4) {
                value = MarketFormatter.formatPeRatio(getContext(), data.peRatio);
            } else if (i == 5) {
                value = MarketFormatter.formatTwoDecimals(data.pbRatio);
            } else if (i == 6) {
                value = NumberFormatUtil.formatWithUnit(data.totalStocks);
            } else if (i == 7) {
                value = MarketFormatter.getCoinName(getContext(), data.coinType);
            } else {
                value = "--";
            }
            mPopupValueViews[i].setText(value);
        }
    }

    /**
     * Slots are current volume, deal volume, deal amount, hold volume, inside and outside volume,
     * average price and swingRatio. The average price is colored against the previous settlement
     * for futures, or the previous close for metals, as in setFutureValues.
     */
    private void setFutureMoreValues(UPMarketData data, boolean isSettlement) {
        for (int i = 0; i < mPopupValueViews.length; i++) {
            String value;
            if (i == 0) {
                value = NumberFormatUtil.formatWithUnit((double) data.nowVol);
            } else if (i == 1) {
                value = NumberFormatUtil.formatWithUnit((double) data.dealVol);
            } else if (i == 2) {
                value = NumberFormatUtil.formatWithUnit(data.dealAmount);
            } else if (i == 3) {
                value = NumberFormatUtil.formatWithUnit((double) data.holdVol);
            } else if (i == 4) {
                value = NumberFormatUtil.formatWithUnit((double) data.insideVol);
                mPopupValueViews[i].setTextColor(MarketFormatter.getFallColor(getContext()));
            } else if (i == 5) {
                value = NumberFormatUtil.formatWithUnit((double) data.outsideVol);
                mPopupValueViews[i].setTextColor(MarketFormatter.getRiseColor(getContext()));
            } else if (i == 6) {
                value = NumberFormatUtil.formatNumber(data.avgPrice, data.precise);
                mPopupValueViews[i].setTextColor(MarketFormatter.getChangeColor(getContext(), data.avgPrice, isSettlement ? data.ySettlementPrice : data.yClosePrice));
            } else if (i == 7) {
                value = NumberFormatUtil.formatRatio(data.swingRatio);
            } else {
                value = "--";
            }
            mPopupValueViews[i].setText(value);
        }
    }

    /**
     * Slots are the limit-up and limit-down prices, inside and outside volume, volRatio at the
     * record's precision, deal volume, netValue and swingRatio. Limit-up and outside use the rise
     * color; limit-down and inside use the fall color.
     */
    private void setFundMoreValues(UPMarketData data) {
        for (int i = 0; i < mPopupValueViews.length; i++) {
            String value;
            if (i == 0) {
                value = NumberFormatUtil.formatNumber(data.limitUpPrice, data.precise);
                mPopupValueViews[i].setTextColor(MarketFormatter.getRiseColor(getContext()));
            } else if (i == 1) {
                value = NumberFormatUtil.formatNumber(data.limitDownPrice, data.precise);
                mPopupValueViews[i].setTextColor(MarketFormatter.getFallColor(getContext()));
            } else if (i == 2) {
                value = NumberFormatUtil.formatWithUnit((double) data.insideVol);
                mPopupValueViews[i].setTextColor(MarketFormatter.getFallColor(getContext()));
            } else if (i == 3) {
                value = NumberFormatUtil.formatWithUnit((double) data.outsideVol);
                mPopupValueViews[i].setTextColor(MarketFormatter.getRiseColor(getContext()));
            } else if (i == 4) {
                value = NumberFormatUtil.formatNumber(data.volRatio, data.precise);
            } else if (i == 5) {
                value = NumberFormatUtil.formatWithUnit((double) data.dealVol);
            } else if (i == 6) {
                value = NumberFormatUtil.formatNumber(data.netValue, data.precise);
            } else if (i == 7) {
                value = NumberFormatUtil.formatRatio(data.swingRatio);
            } else {
                value = "--";
            }
            mPopupValueViews[i].setText(value);
        }
    }

    /**
     * The first four slots and their colors are the same as in the fund set. They are followed by
     * total and circulating market value, PE through MarketFormatter.formatPeRatio, and PB to two
     * decimals.
     */
    private void setStockMoreValues(UPMarketData data) {
        for (int i = 0; i < mPopupValueViews.length; i++) {
            String value;
            if (i == 0) {
                value = NumberFormatUtil.formatNumber(data.limitUpPrice, data.precise);
                mPopupValueViews[i].setTextColor(MarketFormatter.getRiseColor(getContext()));
            } else if (i == 1) {
                value = NumberFormatUtil.formatNumber(data.limitDownPrice, data.precise);
                mPopupValueViews[i].setTextColor(MarketFormatter.getFallColor(getContext()));
            } else if (i == 2) {
                value = NumberFormatUtil.formatWithUnit((double) data.insideVol);
                mPopupValueViews[i].setTextColor(MarketFormatter.getFallColor(getContext()));
            } else if (i == 3) {
                value = NumberFormatUtil.formatWithUnit((double) data.outsideVol);
                mPopupValueViews[i].setTextColor(MarketFormatter.getRiseColor(getContext()));
            } else if (i == 4) {
                value = NumberFormatUtil.formatWithUnit(data.totalMarketValue);
            } else if (i == 5) {
                value = NumberFormatUtil.formatWithUnit(data.circulationMarketValue);
            } else if (i == 6) {
                value = MarketFormatter.formatPeRatio(getContext(), data.peRatio);
            } else if (i == 7) {
                value = MarketFormatter.formatTwoDecimals(data.pbRatio);
            } else {
                value = "--";
            }
            mPopupValueViews[i].setText(value);
        }
    }
}
