/*
 * Shows a stock pool loaded by UPMarketManager.requestL2PoolData with param type 1, reloaded on
 * every resume and every pull-down and answered through a TractorResponseCallback. It fills eight
 * data columns: price and change ratio coloured by the change, then buy count, volume and amount,
 * then sell count, volume and amount. MarketL2TopLevelFragment subclasses it and reuses all
 * rendering and sorting with a different request.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.data.UPMarketL2PoolData;
import com.velrodor.upstocksdk.R;

import java.util.Collections;
import java.util.List;

public class MarketL2TractorFragment extends MarketL2BaseFragment<UPMarketL2PoolData> {

    @Override
    public void onResume() {
        super.onResume();
        // startRefreshData is overridable, so on resume a subclass such as
        // MarketL2TopLevelFragment sends its own request instead.
        startRefreshData();
    }

    @Override
    public void startRefreshData() {
        refreshData(null);
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        refreshData(refreshView);
    }

    /**
     * This method is private, so a subclass must define its own request method. refreshView is
     * null for a plain refresh and the pulled view for a pull-down.
     */
    private void refreshData(UPPullToRefreshBase refreshView) {
        UPMarketParam param = new UPMarketParam();
        param.setType(1);
        UPMarketManager.requestL2PoolData(getContext(), param, new TractorResponseCallback(this, refreshView));
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.market_l2_tractor_list_titles);
    }

    @Override
    public void updateView(View view, int index, UPMarketL2PoolData item) {
        TextView valueView = (TextView) view;
        Context context = getContext();
        if (index == 1) {
            valueView.setText(NumberFormatUtil.format(item.nowPrice, 2));
            valueView.setTextColor(MarketFormatter.getChangeColor(context, item.changeRatio));
        } else if (index == 2) {
            // The ratio is divided by 100 before formatting, so 2.5 is passed as 0.025; the price
            // in column 1 is formatted with two decimals.
            valueView.setText(NumberFormatUtil.formatPercent(item.changeRatio / 100.0, true));
            valueView.setTextColor(MarketFormatter.getChangeColor(context, item.changeRatio));
        } else if (index == 3) {
            valueView.setText(String.valueOf(item.buyItem.dealNum));
        } else if (index == 4) {
            valueView.setText(String.valueOf(item.buyItem.dealVol));
        } else if (index == 5) {
            // The amount columns 5 and 8 go through formatAmount with 1, while counts and volumes
            // are shown as raw numbers.
            valueView.setText(NumberFormatUtil.formatAmount(item.buyItem.dealAmount, 1));
        } else if (index == 6) {
            valueView.setText(String.valueOf(item.sellItem.dealNum));
        } else if (index == 7) {
            valueView.setText(String.valueOf(item.sellItem.dealVol));
        } else if (index == 8) {
            valueView.setText(NumberFormatUtil.formatAmount(item.sellItem.dealAmount, 1));
        }
    }

    @Override
    public void updateFixedView(TextView nameView, TextView codeView, UPMarketL2PoolData item) {
        nameView.setText(item.name);
        codeView.setText(item.code);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        // Widths are fractions of 14.5 screen units. Indexes 0 to 3 take 4.0, 3.0, 4.0 and 3.5,
        // together the full width, and indexes 4 to 8 take 4.5 each. For example, a 720 px screen
        // gives index 5 (int)(720 × 4.5 / 14.5) = 223 px.
        float width = 4.5f;
        if (index == 0) {
            width = 4.0f;
        } else if (index == 1) {
            width = 3.0f;
        } else if (index == 2) {
            width = 4.0f;
        } else if (index == 3) {
            width = 3.5f;
        }
        width = width / 14.5f;
        return new ViewGroup.LayoutParams((int) (ScreenUtils2.getScreenWidth(getContext()) * width), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getTextColor(Context context, int index) {
        int textColor = 0;
        // Buy columns 3 to 5 take the rise colour, sell columns 6 to 8 the fall colour, and every
        // other index returns 0.
        switch (index) {
            case 3:
            case 4:
            case 5:
                textColor = MarketFormatter.getRiseColor(context);
                break;
            case 6:
            case 7:
            case 8:
                textColor = MarketFormatter.getFallColor(context);
                break;
        }
        return textColor;
    }

    @Override
    public void sortData(List<UPMarketL2PoolData> dataList, int sortColumnIndex, int sortType) {
        if (dataList == null) {
            return;
        }
        Collections.sort(dataList, new TractorSortComparator(this, sortColumnIndex, sortType));
    }

    @Override
    public void onItemClick(List<UPMarketL2PoolData> dataList, int position) {
        UPMarketL2PoolData item = dataList.get(position);
        gotoStockActivity(item.setCode, item.code);
    }

    @Override
    public int getSortColumnIndex() {
        // Reports the change-ratio column 2 as the sort column.
        return 2;
    }

}
