/*
 * Loads one of two summary rankings of StockRatio rows and shows each as a table row, with the
 * mode fixed by newInstance. A pull or startRefreshData calls refreshData, which requests a
 * Level-2 summary and hands the result to a FundDataCallback built from this fragment and the pull
 * view, or null when no pull started it. The inherited mIsRequesting flag is set before each
 * request, and refreshData skips every later call until that flag is false again. Each row is
 * built from several hooks: getTitleLayoutParams sizes the columns, getTextColor gives their
 * starting colors, updateView fills columns 1 to 5, and updateFixedView fills the name and code.
 * sortData reorders the rows with a FundComparator, and onItemClick opens the stock page for the
 * tapped row.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.market.level2.LevelTwoDataLoader;
import com.velrodor.market.l2.model.StockRatio;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.upstocksdk.R;

import java.util.Collections;
import java.util.List;

/**
 * Ratio list, shown either as TYPE_GOLD or TYPE_DIE.
 */
public class MarketL2FundFragment extends MarketL2BaseFragment<StockRatio> {
    /**
     * mType is compared against these two values. Any other value gets a null title and summary
     * type 3.
     */
    public static final int TYPE_GOLD = 0;
    public static final int TYPE_DIE = 1;

    /**
     * Only newInstance sets this field. Its default of 0 equals TYPE_GOLD, so a fragment built
     * with the bare constructor behaves as gold.
     */
    private int mType;

    public static MarketL2FundFragment newInstance(int type) {
        MarketL2FundFragment fragment = new MarketL2FundFragment();
        fragment.mType = type;
        return fragment;
    }

    /**
     * Widths are weights over 14.5 screen widths. Columns 0 to 5 total 21.5, so the row is wider
     * than the screen. On a 1080 px screen, column 0 is (int)(4/14.5*1080) = 297 px and column 1
     * is 223 px.
     */
    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        float ratio;
        switch (index) {
            case 0:
                ratio = 4f;
                break;
            case 1:
                ratio = 3f;
                break;
            case 2:
                ratio = 3.5f;
                break;
            case 3:
                ratio = 4f;
                break;
            case 4:
            case 5:
                ratio = 3.5f;
                break;
            default:
                ratio = 3f;
        }
        ratio = ratio / 14.5f;
        int width = (int) (ratio * ScreenUtils2.getScreenWidth(getContext()));
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getTextColor(Context context, int index) {
        // Columns 4 and 5 always start in the rise color, and updateView does not recolor them.
        if (index == 4 || index == 5) {
            return MarketFormatter.getRiseColor(context);
        }
        return 0;
    }

    @Override
    public void startRefreshData() {
        refreshData(null);
    }

    private void refreshData(final UPPullToRefreshBase refreshView) {
        // Summary type 2 is for gold. TYPE_DIE and any other value request 3.
        int type = mType == TYPE_GOLD ? 2 : 3;
        if (mIsRequesting) {
            return;
        }
        // The flag is set before the load starts, so a pull made while this request is pending
        // returns at the guard.
        mIsRequesting = true;
        LevelTwoDataLoader.loadLevelTwoSummary(getContext(), type, new FundDataCallback(this, refreshView));
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        refreshData(refreshView);
    }

    /**
     * Any type outside the two constants has no title.
     */
    @Override
    public String getFragmentTitle(Context context) {
        if (mType == TYPE_GOLD) {
            return context.getString(R.string.market_l2_fund_gold_title);
        } else if (mType == TYPE_DIE) {
            return context.getString(R.string.market_l2_fund_die_title);
        }
        return null;
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.market_l2_fund_list_titles);
    }

    @Override
    public void updateView(View v, int index, StockRatio data) {
        TextView textView = (TextView) v;
        Context context = getContext();
        // Columns 1 and 2 take their color from the sign of change. Index 0 and any index above 5
        // leave the view untouched.
        if (index == 1) {
            textView.setText(NumberFormatUtil.format(data.price, data.precision));
            textView.setTextColor(MarketFormatter.getChangeColor(context, data.change));
        } else if (index == 2) {
            textView.setText(MarketFormatter.formatPercentWithReference(data.changeRate, data.change));
            textView.setTextColor(MarketFormatter.getChangeColor(context, data.change));
        } else if (index == 3) {
            // A positive ratioA gets the rise color, and zero or negative gets the fall color. The
            // value is shown with a unit and one decimal.
            textView.setTextColor(data.ratioA > 0 ? MarketFormatter.getRiseColor(context) : MarketFormatter.getFallColor(context));
            textView.setText(NumberFormatUtil.formatWithUnit(data.ratioA, 1));
        } else if (index == 4) {
            // These are shown with two decimals and a literal percent sign appended.
            textView.setText(NumberFormatUtil.format(data.ratioB, 2).concat("%"));
        } else if (index == 5) {
            textView.setText(NumberFormatUtil.format(data.ratioC, 2).concat("%"));
        }
    }

    @Override
    public void updateFixedView(TextView nameView, TextView codeView, StockRatio item) {
        nameView.setText(item.name);
        codeView.setText(item.code);
    }

    /**
     * A null list returns without sorting, and an empty list sorts to itself.
     */
    @Override
    public void sortData(List<StockRatio> dataList, int sortColumnIndex, int sortType) {
        if (dataList == null) {
            return;
        }
        // Sorts the caller's list in place.
        Collections.sort(dataList, new FundComparator(this, sortColumnIndex, sortType));
    }

    @Override
    public int getSortColumnIndex() {
        // The default sort column is 2, the change rate column in updateView.
        return 2;
    }

    /**
     * The position indexes the list passed in. A position outside its range makes List.get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public void onItemClick(List<StockRatio> dataList, int position) {
        StockRatio stockRatio = dataList.get(position);
        gotoStockActivity(stockRatio.market, stockRatio.code);
    }
}
